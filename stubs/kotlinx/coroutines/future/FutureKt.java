// Stand-in for the shortened completion handler of kotlinx.coroutines.future.FutureKt; this Java file shadows the served class of that name.
package kotlinx.coroutines.future;

import java.util.concurrent.CompletableFuture;
import kotlinx.coroutines.Deferred;

public final class FutureKt {
    /** Settles {@code future} from the finished {@code deferred}: its failure, or its value. */
    @SuppressWarnings("unchecked")
    public static Object b(CompletableFuture<?> target, Deferred<?> deferred, Throwable cause) {
        CompletableFuture<Object> future = (CompletableFuture<Object>) target;
        if (cause != null) {
            future.completeExceptionally(cause);
        } else {
            future.complete(deferred.getCompleted());
        }
        return kotlin.Unit.INSTANCE;
    }
}
