/*
 * Downloads an update package on a background worker and announces the finished file on the
 * default EventBus. startUpdate packs the version and the address into an Intent. onHandleIntent,
 * which IntentService runs off the main thread one intent at a time, fetches the address with
 * OkHttp and copies the body to update_<version>.apk in a cache folder. Only after that does it
 * post ApkDownloadEvent with the file's absolute path.
 */
package com.alpha.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import event.ApkDownloadEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;

/**
 * Downloads a new app version in the background and then asks the main screen to install it
 * (ApkDownloadEvent with the file's path).
 */
public class AppUpdateService extends IntentService {
    private static final String EXTRA_VERSION = "version";
    private static final String EXTRA_URL = "url";

    public AppUpdateService() {
        super("AppUpdateService");
    }

    public static void startUpdate(Context context, String version, String url) {
        Intent intent = new Intent(context, AppUpdateService.class);
        intent.putExtra(EXTRA_VERSION, version);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        // The external cache folder is preferred, and the internal cache is used when it is
        // unavailable. Version 2.1 gives update_2.1.apk, and FileOutputStream truncates, so a
        // second download of the same version overwrites the first.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update_" + intent.getStringExtra(EXTRA_VERSION) + ".apk");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A failed status or an empty body ends the work silently: no event is posted, so
            // nothing tries to install.
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // This runs after the inner try has closed the output stream, so listeners always
            // receive a fully written file.
            EventBus.getDefault().post(new ApkDownloadEvent(file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
