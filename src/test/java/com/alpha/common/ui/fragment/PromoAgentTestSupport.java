/*
 * Shared set-up for the promotion and agent tests. start() launches GameServer, keeps its port in
 * a static field and points ApiClient at it; signIn and signInWithPhone build their URLs from that
 * port, so they must run after start(). Both sign-in helpers post to the register endpoint with a
 * fixed password encoded by PasswordEncoder, then store the returned token and userId in
 * AppConfig. waitUntil polls the main looper for up to 5 s and reports whether the condition was
 * met.
 */
package com.alpha.common.ui.fragment;

import android.content.Context;

import com.alpha.origin.network.ApiClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import core.AppConfig;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.GameServer;
import util.PasswordEncoder;

/** The promotion and agent tests' set-up: the server stand-in, the app pointed at it, a signed-in account. */
public final class PromoAgentTestSupport {

    /**
     * Set by start(); it stays 0 until then, so a sign-in called first would aim at port 0.
     */
    public static int port;

    private PromoAgentTestSupport() {
    }

    public static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        return context;
    }

    /**
     * Counterpart to start(), called after each test so that the next start() launches a new
     * server.
     */
    public static void stop() {
        GameServer.stop();
    }

    /** Registers userCode on the stand-in as the register screen would and keeps its session. */
    public static void signIn(Context context, String userCode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/api/v2/user/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // userCode is put into the JSON as it is, with no escaping, so it must contain no
            // quote or backslash.
            out.write(("{\"userCode\":\"" + userCode + "\",\"password\":\"" + PasswordEncoder.encode("abc123") + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
            AppConfig.token.set(data.get("token").getAsString(), context);
            AppConfig.userId.set(data.get("userId").getAsString(), context);
        }
    }

    /** Registers userCode with a bound phone number (as the register screen sends it), signs in and keeps the phone. */
    public static void signInWithPhone(Context context, String userCode, String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/api/v2/user/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"userCode\":\"" + userCode + "\",\"phone\":\"" + phone + "\",\"password\":\"" + PasswordEncoder.encode("abc123") + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
            AppConfig.token.set(data.get("token").getAsString(), context);
            AppConfig.userId.set(data.get("userId").getAsString(), context);
        }
        // Only this variant also stores the phone in AppConfig, after the token and userId.
        AppConfig.phone.set(phone, context);
    }

    /** Runs the main looper until the condition holds (answers come on an io thread), at most 5 s. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // It idles first and checks before sleeping, so a condition that already holds returns
        // true at once; false means 5 s passed without it.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
