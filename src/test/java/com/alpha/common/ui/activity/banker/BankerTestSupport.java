/*
 * Shared set-up for the banker tests. start launches GameServer, points AppConfig.apiHost and
 * ApiClient at it, and registers banker1 through post, storing the returned token so both the app
 * and later post calls act as that account. post must only run after start, because it builds its
 * URL from the port that start records. idleUntil gives screens time to show answers that arrive
 * off the main thread.
 */
package com.alpha.common.ui.activity.banker;

import android.content.Context;

import com.alpha.origin.network.ApiClient;
import com.google.gson.JsonObject;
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

/** The banker tests' set-up: the server stand-in, the app pointed at it, a new account signed in. */
public final class BankerTestSupport {

    /**
     * Set by start from GameServer.start; until then it holds Java's default of 0.
     */
    private static int port;

    private BankerTestSupport() {
    }

    public static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        // ApiClient is initialised only after the host has been stored.
        ApiClient.init(context);
        String account = "{\"userCode\":\"banker1\",\"password\":\"a123456\"}";
        // The register call runs with no token stored yet. The token at data.token in the answer
        // is then saved for both the app and post's header.
        AppConfig.token.set(post("api/v2/user/register", account).getAsJsonObject("data").get("token").getAsString(), context);
        return context;
    }

    /** Calls the stand-in directly (for set-up a screen not under test does). */
    public static JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        String token = AppConfig.token.getValue(RuntimeEnvironment.getApplication());
        // The token header is sent only when one is stored, so a call made before any sign-in goes
        // without it.
        if (token != null && !token.isEmpty()) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The whole body is parsed as one JSON object; a body that is not an object makes
            // Gson's getAsJsonObject throw.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (answers come on an io thread), at most 2 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 40 rounds of 50 ms. A timeout returns quietly, so the caller's own assertions
        // report the failure.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
