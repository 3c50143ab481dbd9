/*
 * Stand-in for the coolerfall download manager (not served by any registry): one file to fetch,
 * where to write it, how often to retry and report, and whom to tell.
 */
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public final class DownloadRequest {
    String url;
    String destinationFilePath;
    int retryTime;
    long retryIntervalMillis;
    long progressIntervalMillis;
    Priority priority = Priority.NORMAL;
    DownloadCallback callback;

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder retryTime(int retryTime) {
            request.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            request.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            request.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder priority(Priority priority) {
            request.priority = priority;
            return this;
        }

        /** Accepted for the caller's sake: this stand-in downloads on whatever network is up. */
        public Builder allowedNetworkTypes(int types) {
            return this;
        }

        public Builder destinationFilePath(String path) {
            request.destinationFilePath = path;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            request.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
