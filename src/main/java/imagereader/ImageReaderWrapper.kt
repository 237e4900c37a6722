package imagereader

/** An image reader that another reader wraps. */
typealias ImageReaderWrapper = app.config.EventSource
