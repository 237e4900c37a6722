package cameracore

/** The observer wrapper that forwards state values. */
typealias ImageProxyWrapper = app.cameracore.ForwardingValueObserver
