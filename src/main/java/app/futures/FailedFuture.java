/*
 * A future already failed at construction; get throws ExecutionException wrapping the given
 * failure.
 */
package app.futures;

import com.google.common.util.concurrent.AbstractFuture;

/** A future that has already failed; {@code kind} only tells its creators apart. */
public final class FailedFuture extends AbstractFuture<Object> {
    public final int kind;

    public FailedFuture(Throwable failure, int kind) {
        this.kind = kind;
        setException(failure);
    }
}
