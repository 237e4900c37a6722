package cameraimpl

/** Releases a surface once it is safe to. */
fun interface SurfaceReleaser { fun release() }
