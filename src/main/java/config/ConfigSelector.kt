/*
 * Chooses the encoder mime type from the bit depth and looks up a matching device profile.
 */
package config

import app.camera.DynamicRangeProfile
import cameraimpl.MediaProfiles
import cameraimpl.VideoProfileInfo

/** Picks the video mime type for a dynamic range, and the encoder profile that fits it if any. */
object ConfigSelector {
    /** [config] is the mime type; [videoProfile] is null when no profile of the device fits. */
    class Selection(@JvmField val config: String, @JvmField val videoProfile: VideoProfileInfo?)

    /**
     * 10-bit ranges are encoded as HEVC, others as AVC. [profiles] are the device's encoder
     * profiles when known; the first video profile of the chosen mime type and bit depth is used.
     */
    @JvmStatic
    fun select(dynamicRange: Any?, encoderConfig: Any?, profiles: Any?): Selection {
        val bitDepth = (dynamicRange as? DynamicRangeProfile)?.bitDepth ?: 8
        val mime = if (bitDepth == 10) "video/hevc" else "video/avc"
        /**
         * Because the filter requires mediaType == mime, config equals mime whether or not a
         * profile is found. For example, a 10-bit range on a device with only AVC profiles gets
         * video/hevc and a null profile.
         */
        val profile = (profiles as? MediaProfiles)?.videoProfiles?.firstOrNull { it.mediaType == mime && it.bitDepth == bitDepth }
        return Selection(profile?.mediaType ?: mime, profile)
    }
}
