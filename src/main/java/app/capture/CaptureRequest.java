/*
 * Carries what a still capture needs to report back: the callback, the executor it runs on, and a
 * changeable count of retries left.
 */
package app.capture;

import java.util.concurrent.Executor;

/** One still capture as the caller asked for it: where and whom to call back, retries left. */
public class CaptureRequest {
    public final Executor callbackExecutor;
    public final CaptureCallback callback;
    /**
     * Not final, so the count can change between attempts.
     */
    public int remainingRetries;

    public CaptureRequest(Executor callbackExecutor, CaptureCallback callback, int remainingRetries) {
        this.callbackExecutor = callbackExecutor;
        this.callback = callback;
        this.remainingRetries = remainingRetries;
    }

    /** The app's executor is the one the caller gave. */
    public Executor getAppExecutor() {
        return callbackExecutor;
    }
}
