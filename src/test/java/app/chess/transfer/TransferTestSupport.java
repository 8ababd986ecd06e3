/*
 * Prepares the transfer tests: starts a GameServer, points AppConfig.apiHost and ApiClient at it,
 * creates a trial account and stores that account's token and user id. post calls the same server
 * over a plain HttpURLConnection and sends the stored token, so tests can set up server state that
 * another screen would normally create. idleUntil pumps the Robolectric main looper while replies
 * arrive from other threads, and pick drives a WheelView picker. start must run before post,
 * because post reads the port and token that start writes.
 */
package app.chess.transfer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alpha.origin.network.ApiClient;
import com.contrarywind.view.WheelView;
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

/** The transfer tests' set-up: the server stand-in, the app pointed at it, a trial account (balance 2000). */
final class TransferTestSupport {

    private TransferTestSupport() {
    }

    /**
     * Port from the latest start call; it is shared static state, so post always targets the
     * server started last.
     */
    static int port;

    static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        // ApiClient is initialised only after apiHost is set, so it is built against the local
        // server's address.
        ApiClient.init(context);
        // No token is stored yet, so this free-trial call goes out without a token header.
        com.google.gson.JsonObject trial = post("api/v2/user/freeTrial", "{}").getAsJsonObject("data");
        AppConfig.token.set(trial.get("token").getAsString(), context);
        AppConfig.USER_ID.set(trial.get("userId").getAsString(), context);
        return context;
    }

    /** Calls the stand-in directly (for set-up a screen of another area does). */
    static com.google.gson.JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        String token = AppConfig.token.getValue(RuntimeEnvironment.getApplication());
        // A null or empty token leaves the header off entirely.
        if (token != null && !token.isEmpty()) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a failing call fails the test instead
        // of returning an error body.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (answers come on an io thread), at most 5 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about 5 s. It returns silently on timeout, so callers
        // must assert the condition again themselves.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Picks row index of the platform picker shown in root and confirms it. */
    static void pick(View root, int index, String confirmText) {
        // Passing null as the text means the first WheelView found under root is used.
        WheelView wheel = find(root, WheelView.class, null);
        wheel.setCurrentItem(index);
        // The confirm button is matched by its exact text. The looper is then idled so the click's
        // posted work runs before pick returns.
        find(root, TextView.class, confirmText).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns v itself when it matches, and otherwise visits children from
     * last to first, so the most recently added match wins. When text is non-null the view is cast
     * to TextView, so text may only be passed with TextView types. Returns null when nothing
     * matches.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                T found = find(g.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
