/*
 * Looks up options by their full key string, with a default given on each call.
 */
package cameraimpl

/** A use case's options by key; [retrieveOption] gives the default for an absent key. */
open class UseCaseSettings(@JvmField val options: Map<String, Any?>) {
    /**
     * containsKey keeps a stored null: for {k=null} the result for k is null, while a missing k
     * gives the default.
     */
    fun retrieveOption(key: String, default: Any?): Any? = if (options.containsKey(key)) options[key] else default

    /**
     * An absent input format reads as 0; a stored value that is not an Int, null included, throws.
     */
    fun getInputFormat(): Int = retrieveOption(INPUT_FORMAT, 0) as Int

    fun getStreamUseCase(): Any? = retrieveOption(STREAM_USE_CASE, null)

    fun captureKind(): Int = retrieveOption(CAPTURE_TYPE, 0) as Int

    companion object {
        const val INPUT_FORMAT = "camerax.core.imageInput.inputFormat"
        const val STREAM_USE_CASE = "camerax.core.imageOutput.streamUseCase"
        const val CAPTURE_TYPE = "camerax.core.useCase.captureType"
        const val OCCUPANCY_PRIORITY = "camerax.core.useCase.surfaceOccupancyPriority"
        const val TARGET_FRAME_RATE = "camerax.core.useCase.targetFrameRate"
        const val STRICT_FRAME_RATE = "camerax.core.useCase.isStrictFrameRateRequired"
    }
}
