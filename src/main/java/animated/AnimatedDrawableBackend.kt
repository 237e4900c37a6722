/*
 * Wraps a Frames source that reports an animation's frame count and current frame index.
 */
package animated

/** The animated image an animated drawable draws frames from. */
class AnimatedDrawableBackend(@JvmField val image: Frames) {
    /** The frames of an animation and the one shown now. */
    interface Frames {
        fun frameCount(): Int
        fun frameIndex(): Int
    }
}
