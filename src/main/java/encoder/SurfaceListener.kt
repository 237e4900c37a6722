package encoder

import android.view.Surface

/** Hears each new input surface of an encoder. */
fun interface SurfaceListener { fun onSurfaceUpdate(surface: Surface?) }
