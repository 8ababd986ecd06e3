/*
 * Shared set-up for the payment tests. start launches the local GameServer, points the app's API
 * host and client at its port, registers a new user and sets the fund password. It leaves the
 * token in the static field that post sends on every later call. fund, balance and post call the
 * server's paths directly, while idle pumps the main looper until the app's own asynchronous
 * answers have been handled. start comes before any other call; stop resets RxJava and shuts the
 * server down.
 */
package com.alpha.common.ui.activity.personalCenter.takeCash;

import android.content.Context;
import android.os.Looper;

import com.alpha.origin.network.ApiClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import server.GameServer;
import util.PasswordEncoder;

/**
 * The deposit and withdrawal tests' set-up: the server stand-in, the app pointed at it and one
 * signed-in account with a fund password; what other screens do first (a confirmed deposit,
 * bets) is sent to the stand-in as those screens would send it.
 */
public final class PaymentTestSupport {

    /**
     * Set by start; post builds every URL from it.
     */
    static int port;
    static String token;

    private PaymentTestSupport() {
    }

    public static Context start(String userCode, String fundPassword) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        port = GameServer.start();
        // The host is stored before ApiClient.init, so the client is built against the local port.
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        // Rx work scheduled on the io scheduler runs on the subscribing thread instead of a pool.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Registration is posted before this start sets the token. The token it returns goes with
        // every later post, setPayPwd included.
        JsonObject user = post("user/register", "{\"userCode\":\"" + userCode + "\",\"password\":\"abc123\"}");
        token = user.get("token").getAsString();
        AppConfig.token.set(token, context);
        AppConfig.USER_ID.set(user.get("userId").getAsString(), context);
        // The password is stored in encoded form; the tests then type the plain PIN on the screens
        // and it matches.
        post("user/setPayPwd", "{\"payPwd\":\"" + PasswordEncoder.encode(fundPassword) + "\"}");
        return context;
    }

    public static void stop() {
        RxJavaPlugins.reset();
        GameServer.stop();
    }

    /** A bank deposit the back office has confirmed, then bets of the given total. */
    public static void fund(String amount, String bets) throws Exception {
        // Type 01 with a company account is a bank deposit. Confirming it credits the balance and
        // the bets are taken from it, so fund("2000", "1000") leaves a balance of 1000.
        JsonObject order = post("user/recharge", "{\"totalFee\":\"" + amount + "\",\"rechargeType\":\"01\",\"companyAccountId\":\"B1\"}");
        server.PaymentPaths.confirmDeposit(order.get("orderId").getAsString());
        if (bets != null) {
            post("lottery/betting", "{\"totalMoney\":\"" + bets + "\",\"lotteryId\":\"1\"}");
        }
    }

    public static String balance() throws Exception {
        return post("user/queryBalance", "{}").get("balance").getAsString();
    }

    public static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/api/v2/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any non-zero code becomes an IllegalStateException carrying the server's message, so
            // a refused set-up step fails the test at once.
            if (answer.get("code").getAsInt() != 0) {
                throw new IllegalStateException(answer.get("msg").getAsString());
            }
            // A data value that is not an object, such as JSON null or a string, yields an empty
            // object.
            return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : new JsonObject();
        }
    }

    /**
     * Runs the main looper until the answers of the requests sent have arrived and been handled:
     * Retrofit's RxJava adapter sends them on OkHttp's threads, so this waits until the looper has
     * stayed empty for a moment (bounded to a few seconds).
     */
    public static void idle() {
        // Counts consecutive rounds in which the looper was found idle.
        int quiet = 0;
        // Runs at most 200 rounds of 25 ms, about five seconds. It stops early after 8 idle rounds
        // in a row, about 200 ms of quiet.
        for (int i = 0; i < 200 && quiet < 8; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once, without the final drain.
                return;
            }
            quiet = Shadows.shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        // One last drain handles any message posted after the final check.
        ShadowLooper.idleMainLooper();
    }
}
