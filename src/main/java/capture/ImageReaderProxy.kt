package capture

/** An image reader, as the still-capture code names it. */
typealias ImageReaderProxy = app.config.EventSource
