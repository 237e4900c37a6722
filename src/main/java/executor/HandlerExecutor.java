/*
 * Adapts an Android Handler to Executor, so submitted work runs on the handler's looper thread.
 */
package executor;

import android.os.Handler;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** Runs commands on the thread of a handler. */
public final class HandlerExecutor implements Executor {
    private final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // post fails once the handler's looper is quitting.
        if (!handler.post(command)) {
            // Throwing turns a refused post into an error the caller sees, rather than a command
            // dropped in silence.
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
