// Stand-in for androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk: a device quirk, present only when a registry holds it.
package androidx.camera.core.internal.compat.quirk

class ImageCaptureFailedForSpecificCombinationQuirk : androidx.camera.core.impl.Quirk
