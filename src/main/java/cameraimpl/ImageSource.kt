package cameraimpl

/** An image reader. */
typealias ImageSource = app.config.EventSource
