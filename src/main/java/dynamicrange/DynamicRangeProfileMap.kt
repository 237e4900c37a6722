/*
 * Translates camera2 DynamicRangeProfiles constants, which are Long values, into the app's dynamic
 * range values. The four Dolby Vision variants of each bit depth (REF, REF_PO, OEM, OEM_PO) all
 * map to one value, so the map cannot be inverted uniquely. A constant absent from the map gives
 * null from get.
 */
package dynamicrange

import android.hardware.camera2.params.DynamicRangeProfiles
import app.camera.DynamicRangeProfile

/** The dynamic range each camera2 dynamic range profile stands for. */
object DynamicRangeProfileMap {
    @JvmField
    val map: Map<Long, DynamicRangeProfile> = mapOf(
        DynamicRangeProfiles.STANDARD to DynamicRangeProfile.STANDARD,
        DynamicRangeProfiles.HLG10 to DynamicRangeProfile.HLG_10_BIT,
        DynamicRangeProfiles.HDR10 to DynamicRangeProfile.HDR10_10_BIT,
        DynamicRangeProfiles.HDR10_PLUS to DynamicRangeProfile.HDR10_PLUS_10_BIT,
        DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF to DynamicRangeProfile.DOLBY_VISION_10_BIT,
        DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF_PO to DynamicRangeProfile.DOLBY_VISION_10_BIT,
        DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM to DynamicRangeProfile.DOLBY_VISION_10_BIT,
        DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO to DynamicRangeProfile.DOLBY_VISION_10_BIT,
        DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF to DynamicRangeProfile.DOLBY_VISION_8_BIT,
        DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF_PO to DynamicRangeProfile.DOLBY_VISION_8_BIT,
        DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM to DynamicRangeProfile.DOLBY_VISION_8_BIT,
        DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM_PO to DynamicRangeProfile.DOLBY_VISION_8_BIT,
    )
}
