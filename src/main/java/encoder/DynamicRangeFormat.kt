/*
 * Dynamic range an encoder output declares; of() turns a requested range into one of these,
 * passing a DynamicRangeFormat through unchanged.
 */
package encoder

/** Dynamic range the encoder output declares. */
enum class DynamicRangeFormat {
    UNSPECIFIED, STANDARD;

    companion object {
        /** The format for a request's dynamic range: 8-bit SDR is STANDARD; others stay unknown (null). */
        @JvmStatic
        fun of(range: Any?): DynamicRangeFormat? = when (range) {
            is DynamicRangeFormat -> range
            app.camera.DynamicRangeProfile.STANDARD -> STANDARD
            else -> null
        }
    }
}
