package app.cameracore

/** Gives access to the control its listeners register with. */
interface ControlProvider { fun control(): ControlRegistry }
