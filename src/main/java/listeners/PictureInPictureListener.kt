/*
 * Single-method callback that receives the new picture-in-picture state.
 */
package listeners

/** Told when the activity enters or leaves picture in picture. */
fun interface PictureInPictureListener {
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean)
}
