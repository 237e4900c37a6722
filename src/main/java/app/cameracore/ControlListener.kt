package app.cameracore

/** Registered with a camera control to hear of its changes. */
interface ControlListener
