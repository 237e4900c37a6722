package app.camera

/** A stream whose state changes are reported to [app.cameracore.StateListener]s. */
interface StreamStateSource
