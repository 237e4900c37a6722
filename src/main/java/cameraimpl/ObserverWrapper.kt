package cameraimpl

/** The wrapper that delivers state values to one observer. */
typealias ObserverWrapper = app.cameracore.ForwardingValueObserver
