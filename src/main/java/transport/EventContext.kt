package transport

/** The transport context under the name the store's context query uses. */
typealias EventContext = app.transport.EventContext
