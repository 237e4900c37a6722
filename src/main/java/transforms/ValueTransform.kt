package transforms

/** Maps one value to another. */
fun interface ValueTransform { fun apply(input: Any?): Any? }
