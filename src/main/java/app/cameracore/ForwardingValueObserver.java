/*
 * Relays state changes from a lifecycle observable to a result listener, moving each delivery onto
 * the given executor instead of the thread that reported the change.
 */
package app.cameracore;

import app.camera.ActionRunnable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards each new state value to its delegate on the given executor while it is active;
 * removing it clears {@code active}, so values already queued are dropped.
 */
public class ForwardingValueObserver implements androidx.lifecycle.Observer<Object> {
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final Executor executor;
    public final ResultListener delegate;

    public ForwardingValueObserver(Executor executor, ResultListener delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void onChanged(Object value) {
        // Every value is queued as a separate task holding this observer and the value, so nothing
        // runs on the notifying thread.
        executor.execute(new ActionRunnable(this, value, 20));
    }
}
