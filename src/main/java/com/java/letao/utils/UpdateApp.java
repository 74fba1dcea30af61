/*
 * Downloads an update package and opens the system installer on it. All the work starts in the
 * constructor: it picks a target file, shows a toast, and queues an OkHttp request. The response
 * is streamed into the file on OkHttp's worker thread. On success the file goes to the installer;
 * any network or HTTP failure ends in a toast posted to the main thread.
 */
package com.java.letao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the new version's package from url (through the letao.server setting) into
 * name + ".apk" and hands it to the package installer.
 */
public class UpdateApp {

    public UpdateApp(String url, Context context, String name) {
        // The application context is kept instead of the caller's, because the callbacks can run
        // after the calling screen has closed.
        final Context app = context.getApplicationContext();
        File dir = app.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the cache
        // directory is the fallback. A second download under the same name reuses the same file.
        final File file = new File(dir != null ? dir : app.getCacheDir(), name + ".apk");
        // OkHttp callbacks run off the main thread, and a Toast needs a looper thread, so failure
        // messages are posted through this handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        Toast.makeText(app, "正在下载新版本...", Toast.LENGTH_SHORT).show();
        Request request = new Request.Builder().url(OkHttpUtils.rewrite(url)).build();
        // enqueue returns at once, so the constructor finishes before the download does.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Both the response and the file sink are closed when this block exits, even if it
                // exits by an exception.
                try (Response r = response; BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    // A non-success status becomes an IOException so that it takes the same
                    // failure path as a network error.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    sink.writeAll(r.body().source());
                } catch (IOException e) {
                    // Routing through onFailure shows the same toast, and the return keeps the
                    // installer from being launched.
                    onFailure(call, e);
                    return;
                }
                // App turns off StrictMode's file-URI check, so a file URI reaches the installer.
                app.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
