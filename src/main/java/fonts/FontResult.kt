package fonts

import android.graphics.Typeface

/** The outcome of a font request: the typeface when [resultCode] is 0. */
class FontResult(@JvmField val typeface: Typeface?, @JvmField val resultCode: Int)
