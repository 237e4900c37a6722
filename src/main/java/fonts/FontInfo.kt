package fonts

import android.net.Uri

/** A font a font provider returned: where to read it, and 0 in [resultCode] when it is usable. */
class FontInfo(@JvmField val uri: Uri, @JvmField val resultCode: Int)
