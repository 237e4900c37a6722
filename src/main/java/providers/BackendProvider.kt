/*
 * Builds an animated drawable backend from decoded frames; each call makes a new backend.
 */
package providers

import animated.AnimatedDrawableBackend
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl

/** Makes the drawable backend for each decoded animation of [factory]. */
class BackendProvider(@JvmField val factory: AnimatedFactoryV2Impl) {
    fun get(frames: AnimatedDrawableBackend.Frames) = AnimatedDrawableBackend(frames)
}
