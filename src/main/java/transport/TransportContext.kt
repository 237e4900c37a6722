package transport

/** The transport context under the name the uploader schedules by. */
typealias TransportContext = app.transport.EventContext
