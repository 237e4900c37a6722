package consumers

/** Takes one value handed on by a runnable. */
typealias ValueConsumer = pool.ValueConsumer
