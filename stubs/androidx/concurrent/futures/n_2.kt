// Stand-in for androidx.concurrent.futures.n_2: the future a completer settles.
package androidx.concurrent.futures

import com.google.common.util.concurrent.AbstractFuture

/** A listenable future that only its [k_2] completer sets. */
open class n_2 : AbstractFuture<Any?>() {
    public override fun set(value: Any?): Boolean = super.set(value)
    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
}
