// Stand-in for Fresco's shortened BaseConsumer: keeps the results and the failure it is handed.
package com.facebook.imagepipeline.producers

open class c_2 : l_2 {
    @JvmField val results = ArrayList<Any?>()
    @JvmField var lastStatus = 0
    @JvmField var failure: Throwable? = null

    fun g(status: Int, result: Any?) {
        lastStatus = status
        results.add(result)
    }

    fun e(throwable: Throwable) { failure = throwable }

    companion object {
        /** Whether the status marks the last result (bit 1). */
        @JvmStatic fun a(status: Int): Boolean = (status and 1) == 1
    }
}
