/*
 * Static HTTP helpers. post and get build a request, rewrite moves it onto the letao.server origin
 * when that is set, and enqueue sends it on OkHttp's worker threads. The outcome is handed to the
 * main-thread handler, which calls onSuccess with the body or onFailure with the IOException.
 */
package com.java.letao.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs and GETs whose replies reach the callback on the main thread. When the system
 * property letao.server is set (e.g. http://127.0.0.1:8765), every request goes to that origin
 * with the path and query of the URL the code gave.
 */
public class OkHttpUtils {
    /**
     * One client shared by every call, with a 10-second connect timeout and a 20-second read
     * timeout.
     */
    private static final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void post(String url, ResultCallback<String> callback, List<Param> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Param param : params) {
            // A null value is sent as the text "null", through String.valueOf.
            body.add(param.key, String.valueOf(param.value));
        }
        enqueue(new Request.Builder().url(rewrite(url)).post(body.build()).build(), callback);
    }

    public static void get(String url, ResultCallback<String> callback) {
        enqueue(new Request.Builder().url(rewrite(url)).build(), callback);
    }

    /** The URL as it is sent: on the letao.server origin when that is set. */
    public static String rewrite(String url) {
        String server = System.getProperty("letao.server");
        // Without the property, the URL is used as given.
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl origin = HttpUrl.get(server);
        // Only the scheme, host and port are replaced; the path and query of url are kept. Both
        // strings must parse as HTTP URLs, or HttpUrl.get throws IllegalArgumentException.
        return HttpUrl.get(url).newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port())
                .build().toString();
    }

    private static void enqueue(Request request, final ResultCallback<String> callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status goes to onFailure like a network error, with the status
                    // code in its message.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read here on the worker thread, and only the finished string is
                    // posted.
                    final String body = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    // Reuses the failure path, so this error also reaches the callback on the main
                    // thread.
                    onFailure(call, e);
                } finally {
                    // Closed in every outcome, which releases the connection.
                    response.close();
                }
            }
        });
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Implemented by callers; through this class both methods run on the main thread.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception e);
    }
}
