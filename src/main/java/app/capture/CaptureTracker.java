/*
 * Records one capture request's progress in flags and completers, and hands a failed attempt back
 * through the retry control for another try.
 */
package app.capture;

import androidx.concurrent.futures.k_2;
import capture.Completion;

/**
 * Follows one capture request: started, captured ({@link #captureCompleter}), completed or
 * aborted; a failed attempt is retried through {@link #retryControl}.
 */
public class CaptureTracker {
    public final CaptureRequest request;
    public final RetryControl retryControl;
    public final k_2 captureCompleter = new k_2();
    public final Completion completion = new Completion(new k_2());
    public boolean isAborted;
    public boolean started;
    public boolean completed;

    public CaptureTracker(CaptureRequest request, RetryControl retryControl) {
        this.request = request;
        this.retryControl = retryControl;
    }

    /**
     * Only sets the flag; no listener is told.
     */
    public void notifyStarted() {
        started = true;
    }

    public void markCompleted() {
        completed = true;
    }

    /**
     * Same effect as markCompleted; both only set the completed flag.
     */
    public void markComplete() {
        markCompleted();
    }

    /** Sends a request back for another attempt. */
    public interface RetryControl {
        void retryRequest(CaptureRequest request);
    }
}
