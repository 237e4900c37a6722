package processing

/** Takes each output surface of a node that draws two inputs. */
fun interface DualSurfaceReceiver { fun onOutputReady(output: SurfaceOutput) }
