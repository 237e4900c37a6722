package camera2

import cameraimpl.UseCaseSettings

/** The camera's default config for each use case capture type. */
fun interface UseCaseConfigSource { fun getConfig(captureType: Int): UseCaseSettings? }
