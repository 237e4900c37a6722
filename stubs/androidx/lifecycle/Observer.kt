// Stand-in for AndroidX Lifecycle's Observer: told each new value of a LiveData.
package androidx.lifecycle

fun interface Observer<T> {
    fun onChanged(value: T)
}
