package futures

import com.google.common.util.concurrent.ListenableFuture

/** Maps a value to the future of the next step. */
fun interface AsyncTransform { fun apply(input: Any?): ListenableFuture<*> }
