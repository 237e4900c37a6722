// Stand-in for AndroidX Lifecycle's MutableLiveData: a LiveData anyone may set.
package androidx.lifecycle

open class MutableLiveData<T> : LiveData<T>() {
    public override fun setValue(value: T) = super.setValue(value)
}
