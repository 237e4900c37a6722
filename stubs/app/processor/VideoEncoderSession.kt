// Stand-in for CameraX's OpenGL renderer, which the app knows by this name: no GL context or
// program is made; it keeps whether it is set up, its input format and its output surface.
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

    /** Sets the renderer up, so it can draw frames and take snapshots. */
    fun init() = initialized.set(true)

    fun reconfigure(output: Any?) {
        programFormat = inputFormat
        currentOutput = output
    }
}
