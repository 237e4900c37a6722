/*
 * Future completed with its value at construction; DEFAULT and nullFuture are the same shared
 * instance holding null.
 */
package futures

import com.google.common.util.concurrent.AbstractFuture

/** A future that is done with [value] from the start. */
class ImmediateFuture(value: Any?) : AbstractFuture<Any?>() {
    init { set(value) }

    companion object {
        @JvmField val DEFAULT = ImmediateFuture(null)
        @JvmField val nullFuture = DEFAULT
    }
}
