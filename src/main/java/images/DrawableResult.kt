/*
 * Carries a decoded image as a drawable, which stays null until assigned.
 */
package images

import android.graphics.drawable.Drawable

/** A decoded image that is a drawable. */
class DrawableResult : DecodedResult() {
    @JvmField var drawable: Drawable? = null
}
