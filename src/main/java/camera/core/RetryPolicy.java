/*
 * Immutable retry decision: whether to retry, the delay in milliseconds before retrying, and
 * whether to finish without reporting failure. The shared instances are no retry, one retry after
 * 500 ms, and completing without failure.
 */
package camera.core;

import androidx.core.util.Preconditions;

public final class RetryPolicy {
    public static final RetryPolicy NO_RETRY;
    public static final RetryPolicy RETRY_ONCE;
    public static final RetryPolicy COMPLETE_WITHOUT_FAILURE;
    public final boolean shouldRetry;
    public final boolean completeWithoutFailure;
    public final long delayMillis;

    static {
        NO_RETRY = new RetryPolicy(false, 0L, false);
        RETRY_ONCE = new RetryPolicy(true, 500L, false);
        new RetryPolicy(true, 100L, false);
        COMPLETE_WITHOUT_FAILURE = new RetryPolicy(false, 0L, true);
    }

    public RetryPolicy(boolean shouldRetry, long delayMillis, boolean completeWithoutFailure) {
        this.shouldRetry = shouldRetry;
        this.delayMillis = delayMillis;
        // Retrying and completing without failure exclude each other. (true, 0, true) throws
        // IllegalArgumentException, while (false, 0, true) is accepted.
        if (completeWithoutFailure) {
            Preconditions.checkArgument(!shouldRetry, "shouldRetry must be false when completeWithoutFailure is set to true");
        }
        this.completeWithoutFailure = completeWithoutFailure;
    }
}
