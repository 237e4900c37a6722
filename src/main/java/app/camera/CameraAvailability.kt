package app.camera

/** The camera presence source, as the availability fetch sees it. */
typealias CameraAvailability = CameraPresenceSource
