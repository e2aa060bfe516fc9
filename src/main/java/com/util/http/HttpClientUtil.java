/*
 * Holds the single AsyncHttpClient that every helper in this package uses, so all requests share
 * its 15-second timeout.
 */
package com.util.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Form posts to the PHP back end through one shared AsyncHttpClient.
 */
public class HttpClientUtil {

    private static final int TIMEOUT = 15 * 1000;

    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // Runs when the class loads, before any caller can reach the client through getClient or
        // post.
        client.setTimeout(TIMEOUT);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }
}
