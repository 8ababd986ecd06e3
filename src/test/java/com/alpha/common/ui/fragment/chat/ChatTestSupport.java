package com.alpha.common.ui.fragment.chat;

import android.content.Context;

import com.alpha.origin.network.ApiClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import java.util.function.BooleanSupplier;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import server.GameServer;

/**
 * The chat tests' set-up: the server stand-in, the app pointed at it, one signed-in account, and
 * the IM set up with the key of the server's config (as the home screen does after loading it).
 */
final class ChatTestSupport {

    static int port;

    private ChatTestSupport() {
    }

    static Context start(String userCode) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        RongIM.init(context, "standin-im-key");
        signIn(context, userCode);
        return context;
    }

    static void stop() {
        RongIMClient.getInstance().disconnect();
        GameServer.stop();
    }

    static void signIn(Context context, String userCode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/api/v2/user/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"userCode\":\"" + userCode + "\",\"password\":\"abc123\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
            AppConfig.token.set(data.get("token").getAsString(), context);
            AppConfig.USER_ID.set(data.get("userId").getAsString(), context);
        }
    }

    /** Posts a JSON body to a server path as the signed-in user; returns the answer's data. */
    static JsonObject post(Context context, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", AppConfig.token.get(context));
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Runs the main looper until the condition holds (answers come from background threads), at most 5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
