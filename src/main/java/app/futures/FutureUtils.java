/*
 * Static helpers over futures.
 */
package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Helpers over listenable futures. */
public final class FutureUtils {
    private FutureUtils() {}

    /** A future with the result of {@code future} whose cancellation does not reach it. */
    public static <V> ListenableFuture<V> wrap(ListenableFuture<V> future) {
        // Cancelling the returned future leaves the source running, and the source's outcome still
        // reaches the returned future.
        return com.google.common.util.concurrent.Futures.nonCancellationPropagating(future);
    }
}
