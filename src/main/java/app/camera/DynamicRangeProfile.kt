/*
 * A value type pairing an encoding with a bit depth, with named encodings and preset profiles.
 */
package app.camera

/** A dynamic range: its encoding and bit depth. */
data class DynamicRangeProfile(val encoding: Int, val bitDepth: Int) {
    companion object {
        const val ENCODING_SDR = 1
        const val ENCODING_HLG = 3
        const val ENCODING_HDR10 = 4
        const val ENCODING_HDR10_PLUS = 5
        const val ENCODING_DOLBY_VISION = 6

        /**
         * As a data class, profiles compare by both fields, so DynamicRangeProfile(1, 8) equals
         * STANDARD.
         */
        @JvmField val STANDARD = DynamicRangeProfile(ENCODING_SDR, 8)
        @JvmField val HLG_10_BIT = DynamicRangeProfile(ENCODING_HLG, 10)
        @JvmField val HDR10_10_BIT = DynamicRangeProfile(ENCODING_HDR10, 10)
        @JvmField val HDR10_PLUS_10_BIT = DynamicRangeProfile(ENCODING_HDR10_PLUS, 10)
        /**
         * The two Dolby Vision presets share encoding 6 and differ only in bit depth.
         */
        @JvmField val DOLBY_VISION_10_BIT = DynamicRangeProfile(ENCODING_DOLBY_VISION, 10)
        @JvmField val DOLBY_VISION_8_BIT = DynamicRangeProfile(ENCODING_DOLBY_VISION, 8)
    }
}
