/*
 * Drawable model whose nested State carries an untyped frame loader.
 */
package gif

/** An animated GIF; its state holds the frame loader. */
class GifDrawable(val state: State) {
    class State(val frameLoader: Any)
}
