package cameracore

/** Processes camera frames between the camera's surface and its outputs. */
interface SurfaceProcessor
