package app.cameracore

/** Told that the state of its source changed; the source is passed along. */
interface StateListener { fun onStateChanged(source: Any?) }
