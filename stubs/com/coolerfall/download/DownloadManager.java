/*
 * Stand-in for the coolerfall download manager (not served by any registry). Requests run on a
 * pool of threadPoolSize threads, higher priority first; each writes its URL to a temporary file
 * beside the destination and renames it when complete, retries up to retryTime times after a
 * failure, and reports every step to its callback on the main thread.
 */
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

public final class DownloadManager {
    private final OkHttpDownloader downloader;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger lastId = new AtomicInteger();

    private DownloadManager(Builder builder) {
        downloader = builder.downloader;
        executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the request and returns its id, which every callback carries. */
    public int add(DownloadRequest request) {
        Task task = new Task(lastId.incrementAndGet(), request);
        executor.execute(task);
        return task.id;
    }

    public static class Builder {
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        /** Accepted for the caller's sake: this stand-in needs no context. */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }

    private final class Task implements Runnable, Comparable<Task> {
        final int id;
        final DownloadRequest request;
        int statusCode;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            return other.request.priority.compareTo(request.priority);
        }

        @Override
        public void run() {
            for (int attempt = 0; ; attempt++) {
                try {
                    download();
                    return;
                } catch (IOException e) {
                    if (attempt >= request.retryTime) {
                        final String message = String.valueOf(e.getMessage());
                        post(new Runnable() {
                            public void run() {
                                request.callback.onFailure(id, statusCode, message);
                            }
                        });
                        return;
                    }
                    post(new Runnable() {
                        public void run() {
                            request.callback.onRetry(id);
                        }
                    });
                    try {
                        Thread.sleep(request.retryIntervalMillis);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
        }

        private void download() throws IOException {
            Response response = downloader.open(request.url);
            try {
                statusCode = response.code();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + statusCode);
                }
                final long total = response.body().contentLength();
                post(new Runnable() {
                    public void run() {
                        request.callback.onStart(id, total);
                    }
                });
                File target = new File(request.destinationFilePath);
                File partial = new File(target.getPath() + ".part");
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(partial);
                try {
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    long lastReport = System.currentTimeMillis();
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                        written += count;
                        if (System.currentTimeMillis() - lastReport >= request.progressIntervalMillis) {
                            lastReport = System.currentTimeMillis();
                            final long soFar = written;
                            post(new Runnable() {
                                public void run() {
                                    request.callback.onProgress(id, soFar, total);
                                }
                            });
                        }
                    }
                } finally {
                    out.close();
                }
                if (!partial.renameTo(target)) {
                    throw new IOException("could not write " + target);
                }
            } finally {
                response.close();
            }
            post(new Runnable() {
                public void run() {
                    request.callback.onSuccess(id, request.destinationFilePath);
                }
            });
        }

        private void post(Runnable callback) {
            mainHandler.post(callback);
        }
    }
}
