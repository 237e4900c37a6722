package cameraimpl

/** Told how a provided surface ended. */
fun interface SurfaceResultListener { fun onResult(result: SurfaceResult?) }
