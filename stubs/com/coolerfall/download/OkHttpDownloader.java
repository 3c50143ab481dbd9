/*
 * Stand-in for the coolerfall download manager (not served by any registry): opens a URL with the
 * OkHttp client it is given.
 */
package com.coolerfall.download;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDownloader {
    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }

    Response open(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
