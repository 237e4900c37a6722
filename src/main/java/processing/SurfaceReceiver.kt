package processing

/** Takes the output surface a node made ready. */
fun interface SurfaceReceiver { fun onSurfaceReady(output: SurfaceOutput) }
