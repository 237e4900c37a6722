// Stand-in for the Bolts Task React Native's host uses: the outcome of one asynchronous step.
package com.facebook.react.runtime.internal.bolts

class Task<T> {
    @Volatile var isCompleted = false
        internal set
    var result: T? = null
        internal set
    var error: Exception? = null
        internal set
}
