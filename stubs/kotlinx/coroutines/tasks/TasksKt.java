// Stand-in for kotlinx-coroutines-play-services' shortened TasksKt (not a served jar): a finished Task settles a deferred.
package kotlinx.coroutines.tasks;

import com.google.android.gms.tasks.Task;
import kotlinx.coroutines.CompletableDeferred;

public final class TasksKt {
    public static void b(CompletableDeferred<Object> deferred, Task<Object> task) {
        Exception failure = task.getException();
        if (failure != null) {
            deferred.completeExceptionally(failure);
        } else {
            // No cancel check; the library cancels the deferred for canceled tasks.
            deferred.complete(task.getResult());
        }
    }
}
