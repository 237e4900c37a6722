// Stand-in for a shortened ML Kit helper: names a state for messages and starts message builders.
package com.google.android.gms.internal.mlkit_vision_common

object a_2 {
    @JvmStatic
    fun s(state: Any?): String = state.toString()

    /** A builder started with three parts. */
    @JvmStatic
    fun h(first: String, second: String, third: String): StringBuilder = StringBuilder(first).append(second).append(third)
}
