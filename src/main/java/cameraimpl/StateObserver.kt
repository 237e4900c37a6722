package cameraimpl

/** An observer of camera state values. */
typealias StateObserver = app.cameracore.ResultListener
