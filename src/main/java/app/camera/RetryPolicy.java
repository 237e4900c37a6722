/*
 * Immutable value giving a retry delay, whether to retry, and whether to finish without reporting
 * failure. The constructor refuses a policy that asks to retry and also to complete without
 * failure.
 */
package app.camera;

import app.checks.Preconditions;

/**
 * Describes whether, and after which delay, a failed operation is retried.
 */
public final class RetryPolicy {

    /**
     * No retry.
     */
    public static final RetryPolicy NO_RETRY = new RetryPolicy(0, false, false);

    /**
     * Retries after a delay of 500 ms.
     */
    public static final RetryPolicy DEFAULT_RETRY = new RetryPolicy(500L, true, false);

    /**
     * Assigned in the static block, with no delay, no retry and completion without failure.
     */
    public static final RetryPolicy COMPLETE_WITHOUT_FAILURE;

    public final long mDelayMillis;
    public final boolean mShouldRetry;
    public final boolean mCompleteWithoutFailure;

    static {
        new RetryPolicy(100L, true, false);
        COMPLETE_WITHOUT_FAILURE = new RetryPolicy(0, false, true);
    }

    /**
     * The check runs only when completeWithoutFailure is true, so (0, true, true) fails it while
     * (0, false, true) passes, as in COMPLETE_WITHOUT_FAILURE.
     */
    public RetryPolicy(long delayMillis, boolean shouldRetry, boolean completeWithoutFailure) {
        mShouldRetry = shouldRetry;
        mDelayMillis = delayMillis;

        if (completeWithoutFailure) {
            Preconditions.checkState(!shouldRetry, "shouldRetry must be false when completeWithoutFailure is set to true");
        }
        mCompleteWithoutFailure = completeWithoutFailure;
    }
}
