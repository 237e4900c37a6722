package app.eventstore

/** The store's role as keeper of dropped-event counts. */
interface MetricsStore
