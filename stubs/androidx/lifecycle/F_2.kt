// Stand-in for AndroidX Lifecycle's MutableLiveData under its shortened name F_2.
package androidx.lifecycle

open class F_2 : D_2()
