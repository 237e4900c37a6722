/*
 * A single-method sink for a requested typeface, which may be null.
 */
package fonts

import android.graphics.Typeface

/** Receives the typeface a font request produced. */
fun interface FontRequestCallback {
    fun deliverTypeface(typeface: Typeface?)
}
