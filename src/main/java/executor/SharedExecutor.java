/*
 * Direct executor: execute runs the command synchronously on the calling thread, so the command's
 * exceptions reach the caller.
 */
package executor;

import java.util.concurrent.Executor;

/** Runs each command at once on the calling thread; one shared instance. */
public final class SharedExecutor implements Executor {
    public static SharedExecutor instance;

    public final int kind;

    public SharedExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
