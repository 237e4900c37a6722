package eventstore

/** The store's role as source of client health metrics. */
interface ClientHealthMetricsStore
