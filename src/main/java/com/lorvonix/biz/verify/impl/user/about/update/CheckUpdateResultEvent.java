package com.lorvonix.biz.verify.impl.user.about.update;

/**
 * What CheckUpdateHelper posts on EventBus. Sizes are in KB.
 */
public class CheckUpdateResultEvent {

    /** The outcome of a check: status 1 the newest package is downloaded, 0 already the newest, -1 failed. */
    public static class LoadingResultEvent {
        public final int status;
        public final long totalSize;

        public LoadingResultEvent(int status, long totalSize) {
            this.status = status;
            this.totalSize = totalSize;
        }
    }

    /** Progress of the package download. */
    public static class LoadingEvent {
        public final long currentSize;
        public final long totalSize;

        public LoadingEvent(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }
    }
}
