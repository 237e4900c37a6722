package uploader

/** The uploader under the name the rescheduling job uses. */
typealias Uploader = app.upload.Uploader
