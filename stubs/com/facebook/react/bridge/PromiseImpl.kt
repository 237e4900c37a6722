// Stand-in for React Native's PromiseImpl: records how the promise was settled.
package com.facebook.react.bridge

class PromiseImpl : Promise {
    @JvmField var settled = false
    @JvmField var value: Any? = null
    @JvmField var error: Throwable? = null

    // A promise settles once; later calls are ignored, as JavaScript would.
    override fun resolve(value: Any?) { if (!settled) { settled = true; this.value = value } }
    override fun reject(throwable: Throwable) { if (!settled) { settled = true; error = throwable } }
}
