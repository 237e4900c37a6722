package app.eventstore

/** Limits of the event store: rows per load and the age after which events are cleaned up. */
class StoreConfig(@JvmField val loadBatchSize: Int, @JvmField val eventCleanUpAgeMs: Long)
