// Stand-in for androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk: a device quirk, present only when a registry holds it.
package androidx.camera.camera2.internal.compat.quirk

class SmallDisplaySizeQuirk : androidx.camera.core.impl.Quirk
