package camerautil

/** The camera code logs through the shared leveled logger. */
typealias Logger2 = logging.Logger2
