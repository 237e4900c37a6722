// Stand-in for AndroidX Lifecycle's LiveData: a value holder that tells its observers each change.
package androidx.lifecycle

open class LiveData<T> {
    private val observers = ArrayList<Observer<in T>>()
    private var hasValue = false
    private var data: T? = null

    @Suppress("UNCHECKED_CAST")
    open fun getValue(): T? = data

    /** The observer gets the current value at once, if one is set, and every later one. */
    fun observeForever(observer: Observer<in T>) {
        // AndroidX ignores a repeat observeForever of the same observer; this stub throws.
        require(observer !in observers) { "Cannot add the same observer twice" }
        observers.add(observer)
        @Suppress("UNCHECKED_CAST")
        if (hasValue) observer.onChanged(data as T)
    }

    fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
    }

    fun hasActiveObservers() = observers.isNotEmpty()

    protected open fun setValue(value: T) {
        hasValue = true
        data = value
        for (observer in observers.toList()) observer.onChanged(value)
    }
}
