package consumers

/** Takes one value handed on by a runnable. */
fun interface ValueConsumer { fun accept(value: Any?) }
