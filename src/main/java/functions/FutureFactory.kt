package functions

/** Makes the future of the next step from a value. */
fun interface FutureFactory { fun invoke(input: Any?): Any? }
