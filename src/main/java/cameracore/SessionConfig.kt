package cameracore

/** The settings of a capture session being applied. */
class SessionConfig
