// Stand-in for AndroidX Lifecycle's LiveData under its shortened name D_2, with its shortened methods.
package androidx.lifecycle

open class D_2 : MutableLiveData<Any?>() {
    /** observeForever. */
    fun f(observer: G_2) = observeForever(observer)

    /** removeObserver. */
    fun i(observer: G_2) = removeObserver(observer)

    /** getValue. */
    fun d(): Any? = getValue()
}
