/*
 * Bundles what recording needs from one video source: an encoder session built at construction
 * from the factory, callback executor and source context, a future for the recording settings, and
 * the pipeline result once set. The session is a var, so a newer session can replace it.
 */
package recorder

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import encoder.PipelineResult
import encoder.VideoEncoderSession
import java.util.concurrent.Executor

/**
 * The recorder's side of a video source: the encoder session it records with and what it needs to
 * make a new one.
 */
class ImageSource(
    @JvmField val encoderFactory: Any?,
    @JvmField val callbackExecutor: Executor,
    @JvmField val sourceContext: Any?,
    // The source's encoder profiles (a MediaProfiles), or null when the device has none; the name
    // is the one the surface request reads them by.
    @JvmField val sourceExecutor: Any?,
) {
    @JvmField var encoderSession = VideoEncoderSession(encoderFactory, callbackExecutor, sourceContext)
    // Settles with the EncoderConfig recordings use.
    @JvmField val profileFormat: SettableFuture<Any?> = SettableFuture.create()
    @JvmField var needsDataSpaceFix = false
    @JvmField var pipeline: PipelineResult? = null

    /**
     * resolve blocks the calling thread on Future.get; a failed future throws ExecutionException
     * and an interrupt throws InterruptedException.
     */
    companion object {
        /** The current value of an observed setting; waits until it has one. */
        @JvmStatic
        fun resolve(data: ListenableFuture<*>): Any? = data.get()
    }
}
