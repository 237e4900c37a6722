// Stand-in for Fresco's shortened BaseProducerContext: the request of a fetch and the listener told of each producer step.
package com.facebook.imagepipeline.producers

open class e_2(@JvmField val a: Request, @JvmField val c: Listener) : T_2 {
    /** The image request's rotation and resize wishes. */
    interface Request {
        fun getRotationOptions(): Any?
        fun getResizeOptions(): Any?
    }

    /** Hears when a producer starts, succeeds or fails. */
    interface Listener {
        fun c(context: T_2, producer: String)
        fun i(context: T_2, producer: String, extras: Map<String, String>?)
        fun k(context: T_2, producer: String, failure: Throwable, extras: Map<String, String>?)
    }
}
