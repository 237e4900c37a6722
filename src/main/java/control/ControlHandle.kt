package control

/** Marks an object that controls the camera (flash, focus, zoom). */
interface ControlHandle
