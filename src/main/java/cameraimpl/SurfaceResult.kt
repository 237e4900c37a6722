package cameraimpl

import android.view.Surface

/** How a provided surface ended ([resultCode]) and which surface it was. */
class SurfaceResult(@JvmField val resultCode: Int, @JvmField val surface: Surface)
