/*
 * An immutable pair of a key and a live data, either of which may be null, read through plain
 * getters.
 */
package cameracore

import androidx.lifecycle.LiveData

/** A live data kept under a key. */
class ObserverEntry(private val key: String?, private val liveData: LiveData<Any?>?) {
    fun key(): String? = key

    fun liveData(): LiveData<Any?>? = liveData
}
