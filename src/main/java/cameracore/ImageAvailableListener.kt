package cameracore

/** Told when [reader] has a new image. */
fun interface ImageAvailableListener { fun onImageAvailable(reader: ImageReaderProxy) }
