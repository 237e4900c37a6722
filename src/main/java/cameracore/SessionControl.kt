package cameracore

/** Marks an object that controls a camera session. */
interface SessionControl
