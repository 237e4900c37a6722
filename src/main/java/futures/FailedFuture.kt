/*
 * Future already failed at construction; get throws an ExecutionException that wraps failure.
 */
package futures

import com.google.common.util.concurrent.AbstractFuture

/** A future that has already failed with [failure]; [kind] only tells its creators apart. */
class FailedFuture(failure: Throwable, @JvmField val kind: Int) : AbstractFuture<Any?>() {
    init { setException(failure) }
}
