// Stand-in for androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk: a device quirk, present only when a registry holds it.
package androidx.camera.video.internal.compat.quirk

class MediaCodecDefaultDataSpaceQuirk : androidx.camera.core.impl.Quirk
