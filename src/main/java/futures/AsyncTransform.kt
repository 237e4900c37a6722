package futures

import com.google.common.util.concurrent.E_2

/** Maps a value to the future of the next step. */
fun interface AsyncTransform { fun apply(input: Any?): E_2<*> }
