package runtime

/** A scheduled send names its transport context. */
typealias TransportJob = app.transport.EventContext
