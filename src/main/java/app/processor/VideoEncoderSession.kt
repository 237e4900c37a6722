package app.processor

import app.surface.InputFormat
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The renderer that draws camera frames into the current output surface. It belongs to
 * [ownerThread], and reconfigure() sets it up again for the current [inputFormat].
 */
class VideoEncoderSession(@JvmField val ownerThread: Thread) {
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField var inputFormat = InputFormat.DEFAULT
    @JvmField var currentOutput: Any? = null
    // The input format the drawing program was last built for.
    @JvmField var programFormat: InputFormat? = null

    fun reconfigure(output: Any?) {
        programFormat = inputFormat
        currentOutput = output
    }
}
