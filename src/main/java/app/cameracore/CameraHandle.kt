package app.cameracore

// The camera info users observe the state through.

/** A camera as its users see it: its info carries the observable camera state. */
interface CameraHandle { fun cameraInfo(): CameraStateInfo }
