/*
 * Prepares the wealth tests. It starts GameServer on the port the server picks and points
 * AppConfig.apiHost at it before ApiClient.init runs. It then takes a trial account's token by
 * posting to the freeTrial endpoint directly over HttpURLConnection. idleUntil is the shared wait
 * for answers that reach the main looper.
 */
package com.alpha.common.ui.activity.yubao;

import android.content.Context;

import com.alpha.origin.network.ApiClient;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import server.GameServer;

/** The wealth tests' set-up: the server stand-in, the app pointed at it, a trial account (balance 2000). */
final class WealthTestSupport {

    private WealthTestSupport() {
    }

    static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // ApiClient is initialised only after apiHost holds this port, so its requests go to the
        // local server.
        int port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/api/v2/user/freeTrial").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The request body is an empty JSON object; data.token in the answer becomes the session
        // token that the screens send.
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            AppConfig.token.set(JsonParser.parseString(answer).getAsJsonObject()
                    .getAsJsonObject("data").get("token").getAsString(), context);
        }
        return context;
    }

    /** Runs the main looper until the condition holds (answers come on an io thread), at most 5 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 100 rounds of 50 ms, about 5 s in all. On timeout it returns without error
        // and leaves the caller's assertion to fail.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
