package pool

/** Takes values handed to it. */
fun interface ValueConsumer { fun accept(value: Any?) }
