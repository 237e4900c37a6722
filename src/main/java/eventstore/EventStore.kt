package eventstore

/** The store's role as keeper of events for upload. */
interface EventStore
