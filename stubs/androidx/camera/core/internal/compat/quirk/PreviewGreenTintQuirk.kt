// Stand-in for androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk: a device quirk, present only when a registry holds it.
package androidx.camera.core.internal.compat.quirk

class PreviewGreenTintQuirk : androidx.camera.core.impl.Quirk
