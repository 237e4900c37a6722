// Stand-in for MediatorLiveData's Source (shortened E_2): forwards the values of source a to observer b.
package androidx.lifecycle

class E_2(@JvmField val a: D_2, @JvmField val b: G_2) : Observer<Any?> {
    override fun onChanged(value: Any?) = b.onChanged(value)
}
