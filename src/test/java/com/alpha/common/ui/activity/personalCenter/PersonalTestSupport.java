/*
 * Shared set-up for the personal centre tests. start launches GameServer, stores its port, and
 * points AppConfig.apiHost and ApiClient at it. signIn and post talk to that server over plain
 * HTTP from the test thread, and idleUntil pumps the main looper while the app's answers arrive.
 * start must run before signIn, post or launch, because they build URLs from the stored port, and
 * stop ends the server after each test.
 */
package com.alpha.common.ui.activity.personalCenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alpha.book.StartSupport;
import com.alpha.book.ui.activity.MainActivityX;
import com.flyco.tablayout.CommonTabLayout;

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
import util.PasswordEncoder;

import app.personal.PersonalCenterFragment;

/** The personal centre tests' set-up: the server stand-in, the app pointed at it, one signed-in account. */
final class PersonalTestSupport {

    /**
     * Every signIn account is registered with this plain password; tests that change the password
     * submit it as the old one.
     */
    static final String PASSWORD = "abc123";
    /**
     * Written by start and read by the request helpers; it holds only the most recently started
     * server's port.
     */
    static int port;

    private PersonalTestSupport() {
    }

    static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        return context;
    }

    static void stop() {
        GameServer.stop();
    }

    /** Registers userCode (password PASSWORD, encoded) on the stand-in as the register screen would, and keeps its session. */
    static void signIn(Context context, String userCode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/api/v2/user/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Only the encoded form is sent here; screens under test are typed the plain PASSWORD.
            String password = PasswordEncoder.encode(PASSWORD);
            // The JSON is built by concatenation, so userCode must not contain quotes or
            // backslashes.
            out.write(("{\"userCode\":\"" + userCode + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Expects a data object holding token and userId. A missing field throws, and an error
            // status makes getInputStream throw, so either fails the set-up.
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject data = answer.getAsJsonObject("data");
            AppConfig.token.set(data.get("token").getAsString(), context);
            AppConfig.USER_ID.set(data.get("userId").getAsString(), context);
        }
    }

    /** Sends a request to the stand-in with the signed-in session, for data a test needs in place. */
    static void post(Context context, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/api/v2/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Sends the session token that signIn stored; without a prior signIn, this is whatever
        // token AppConfig currently holds.
        c.setRequestProperty("token", AppConfig.token.get(context));
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The body is read and dropped; reading it ensures the request completed, and an error
            // status surfaces as an IOException.
            in.readAllBytes();
        }
    }

    /** Starts the app from the launcher: the splash screen, then the main screen its timer opens, once the server's config is in. */
    static MainActivityX launch(Context context) throws Exception {
        return (MainActivityX) StartSupport.mainScreen(context);
    }

    /** Taps the main screen's last tab, the account tab; returns the tab's page. */
    static Fragment accountTab(MainActivityX main) {
        CommonTabLayout tabs = StartSupport.tabBar(main.getWindow().getDecorView());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tabs.getTabCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        // Returns null if, after the tap, no added and visible PersonalCenterFragment is found.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalCenterFragment && f.isAdded() && !f.isHidden()).findFirst().orElse(null);
    }

    /** Runs the main looper until the condition holds (answers come on an io thread), at most 5 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms give the five-second cap. When time runs out the method returns
        // silently, so callers assert afterwards to turn a timeout into a failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Sleeping lets the io thread post its result; idling then runs the posted callbacks
            // on the main looper, where the condition is checked again.
            ShadowLooper.idleMainLooper();
        }
    }
}
