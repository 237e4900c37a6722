// Stand-in for Fresco's AnimatedFactoryV2Impl: keeps its bitmap factory, renderer flag and the decoder made on first use.
package com.facebook.fresco.animation.factory

import animated.AnimatedDecoder

class AnimatedFactoryV2Impl(@JvmField val a: Any?, @JvmField val k: Boolean) {
    @JvmField var e: AnimatedDecoder? = null
}
