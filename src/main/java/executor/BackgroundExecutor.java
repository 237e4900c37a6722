/*
 * Executor backed by a cached pool of daemon threads named CameraBackground; kind is stored only
 * for callers to read.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs commands on background threads; one shared instance. */
public final class BackgroundExecutor implements Executor {
    public static BackgroundExecutor instance;

    public final int kind;
    // Daemon threads, so pending work never keeps the process alive.
    private final ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "CameraBackground");
        thread.setDaemon(true);
        return thread;
    });

    public BackgroundExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        threads.execute(command);
    }
}
