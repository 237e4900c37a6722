/*
 * The future is made at construction by CallbackToFutureAdapter from a TaggedHolder that receives
 * this instance, and completer starts out null.
 */
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.k_2
import androidx.concurrent.futures.n_2
import app.camera.TaggedHolder

/** A future whose completer `TaggedHolder.w` keeps in [completer]; it can be set once only. */
class FutureChain {
    @JvmField var completer: k_2? = null
    @JvmField val future: n_2 = CallbackToFutureAdapter.getFuture(TaggedHolder(this, 0))
}
