/*
 * Provides two callbacks: one receives the loaded Typeface and the other an int failure reason.
 */
package callbacks

import android.graphics.Typeface

/** Hears the outcome of a font request. */
interface ChangeObserver {
    fun onTypefaceRetrieved(typeface: Typeface)
    fun onTypefaceRequestFailed(reason: Int)
}
