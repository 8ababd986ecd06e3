/*
 * Shared helpers for the chat tests. start brings GameServer up on a port, points the app's API
 * host at it, resets the IM and signs a new account in; stop disconnects the IM and stops the
 * server. The port lives in a static field from which signIn and post build their URLs, so start
 * must run first. post sends the stored token and returns the answer's data, and fund and imToken
 * build on it. The UI helpers open the chat tab, enter a room, find a conversation's list and send
 * through its input bar, while waitFor pumps the main looper until asynchronous answers show.
 */
package com.alpha.common.ui.fragment.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.common.ui.activity.chat.ChatRoomActivity;

import com.alpha.origin.network.ApiClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import java.util.function.BooleanSupplier;
import im.ImManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import server.GameServer;
import server.PaymentPaths;

/**
 * The chat tests' set-up: the server stand-in, the app pointed at it, one signed-in account, and
 * the IM set up with the key of the server's config (as the home screen does after loading it).
 */
final class ChatTestSupport {

    /**
     * Set by each start and read by every request; it keeps the last started server's port.
     */
    static int port;

    private ChatTestSupport() {
    }

    static Context start(String userCode) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        // No IM token or connection of an earlier app (the IM manager outlives it in this JVM).
        ImManager.getInstance().disconnect();
        RongIM.init(context, "standin-im-key");
        signIn(context, userCode);
        return context;
    }

    static void stop() {
        ImManager.getInstance().disconnect();
        GameServer.stop();
    }

    static void signIn(Context context, String userCode) throws Exception {
        // Registering doubles as signing in, since the answer carries a token and a user id. Every
        // account gets the same password, abc123, which other tests log in with.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/api/v2/user/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"userCode\":\"" + userCode + "\",\"password\":\"abc123\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The whole body is read and parsed, and the fields are taken from its data object.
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
        // The header is whatever token is stored, so a request acts as whoever signed in last or
        // whose token was set by hand.
        c.setRequestProperty("token", AppConfig.token.get(context));
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonElement data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
            // A data value that is not an object becomes an empty object, so a caller reading a
            // field from it gets null.
            return data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        }
    }

    /** A deposit of the signed-in user that the back office has confirmed. */
    static void fund(Context context, String amount) throws Exception {
        // The recharge answer's order id is what confirmDeposit takes to mark the deposit
        // confirmed.
        String order = post(context, "api/v2/user/recharge", "{\"companyAccountId\":\"B1\",\"channelId\":\"\",\"totalFee\":\"" + amount + "\"}")
                .get("orderId").getAsString();
        PaymentPaths.confirmDeposit(order);
    }

    /** The IM token the server hands the signed-in user. */
    static String imToken(Context context) throws Exception {
        return post(context, "api/v2/rongyun/getToken", "{}").get("token").getAsString();
    }

    /**
     * From the launcher: the splash, the main screen and a tap on its chat tab; returns the tab's
     * page once it has connected the IM as the signed-in user.
     */
    static ChatHomeFragment openChatTab(Context context) throws Exception {
        Activity splash = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
        FragmentActivity main = (FragmentActivity) StartSupport.next(splash);
        // Tab index 3 of the main screen's tab bar is the chat tab.
        ChatHomeFragment tab = (ChatHomeFragment) StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 3);
        // Returns only once the IM's current user equals the stored user id, so callers can send
        // straight away.
        waitFor(() -> AppConfig.USER_ID.get(context).equals(RongIMClient.getInstance().getCurrentUserId()));
        return tab;
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist to be tapped. */
    static void layOut(View list) {
        // Both sizes are EXACTLY, so the list gets 480 by 800 whatever it would ask for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Taps the chat tab's first room and opens the room it started, once the room shows its conversation. */
    static ChatRoomActivity enterFirstRoom(ChatHomeFragment tab) throws Exception {
        RecyclerView rooms = tab.requireView().findViewById(R.id.room_list);
        waitFor(() -> rooms.getAdapter().getItemCount() > 0);
        layOut(rooms);
        rooms.getChildAt(0).performClick();
        // The tap only records the started intent; the room is built from it and then waited on
        // until its conversation shows.
        Intent intent = shadowOf(tab.requireActivity()).getNextStartedActivity();
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        waitFor(() -> messages(room, R.id.conversation_container) != null);
        return room;
    }

    /** The message list of the conversation a screen shows in the container, or null before it shows. */
    static ListView messages(FragmentActivity screen, int containerId) {
        Fragment conversation = screen.getSupportFragmentManager().findFragmentById(containerId);
        // The conversation fragment's root holds the ListView as child 0; send relies on the input
        // bar being child 1 of the same parent.
        return conversation == null ? null : (ListView) ((ViewGroup) conversation.requireView()).getChildAt(0);
    }

    /** Types the text into the conversation's input and taps send. */
    static void send(ListView messages, String text) {
        // Of the bar, child 0 is the text field and child 1 the send button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) messages.getParent()).getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(text);
        ((Button) bar.getChildAt(1)).performClick();
    }

    /** Runs the main looper until the condition holds (answers come from background threads), at most 5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of an idle and a 20 ms sleep, about 5 s in all. A timeout does not
        // fail here; the caller's assertions then fail.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last idle runs tasks that were posted just as the condition became true, since the
        // loop exits without idling.
        ShadowLooper.idleMainLooper();
    }
}
