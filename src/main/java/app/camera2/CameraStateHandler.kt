package app.camera2

/** The device state callback of [controller]; its delayed close check runs as TaskRunnable kind 5. */
class CameraStateHandler(@JvmField val controller: Camera2Controller)
