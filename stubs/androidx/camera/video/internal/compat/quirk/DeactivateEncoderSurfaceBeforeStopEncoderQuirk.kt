// Stand-in for androidx.camera.video.internal.compat.quirk.DeactivateEncoderSurfaceBeforeStopEncoderQuirk: a device quirk, present only when a registry holds it.
package androidx.camera.video.internal.compat.quirk

class DeactivateEncoderSurfaceBeforeStopEncoderQuirk : androidx.camera.core.impl.Quirk
