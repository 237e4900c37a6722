package failureaccess

import java.util.concurrent.Future

/** A future that can hand out its failure without waiting or unwrapping. */
interface FastFailureFuture<V> : Future<V> {
    /** The failure when the future failed, else null. */
    fun tryInternalFastPathGetFailure(): Throwable?
}
