/*
 * Runs GameListFragment for the platform code "KY" against a local GameServer. setUp registers
 * user "player2" directly over HTTP, stores its token, and attaches the fragment to a bare
 * FragmentActivity with commitNow so its views exist at once. The tests load the list and tap the
 * first game to check the web view launch, search by name with the keyboard search action, and
 * check that an empty search is refused with a toast. list() forces a layout pass on every call so
 * view holders exist, and idleUntil pumps the main looper while replies come back on other
 * threads.
 */
package app.game.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.origin.network.ApiClient;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import core.AppConfig;
import server.GameServer;

/** The game list screen of one platform: its games, the search box and launching a game in the web view. */
@RunWith(RobolectricTestRunner.class)
public class GameListScreenTest {

    private Context context;
    /**
     * Port of this test's server, used for the register URL and for the launch URL assertion.
     */
    private int port;
    private FragmentActivity activity;
    private GameListFragment screen;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        // Only the token is stored from the registration answer.
        AppConfig.token.set(register().getAsJsonObject("data").get("token").getAsString(), context);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new GameListFragment();
        Bundle args = new Bundle();
        args.putString("code", "KY");
        args.putBoolean("value", true);
        screen.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    private RecyclerView list() {
        // Measuring and laying out on every call gives rows from a later adapter update their view
        // holders too.
        RecyclerView list = screen.requireView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * At most 100 rounds of 50 ms, and no failure on timeout, so an assertion always follows.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private String nameAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // callers pass a list that list() has just laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gameName)).getText().toString();
    }

    @Test
    public void showsThePlatformsGamesAndLaunchesOneInTheWebView() throws Exception {
        // Loading is started explicitly here; the test then waits for the server's two games for
        // this platform.
        screen.loadIfNeeded();
        // list() is called inside the condition, so each poll lays the list out again before
        // counting.
        idleUntil(() -> list().getAdapter().getItemCount() == 2);
        RecyclerView list = list();
        assertEquals("抢庄牛牛", nameAt(list, 0));

        // The web view starts only after the launch URL comes back, hence the wait below.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        // Only the server's host and port are fixed; the rest of the URL is whatever the server
        // returns.
        assertTrue(started.getStringExtra("url").startsWith("http://127.0.0.1:" + port + "/"));
        assertEquals("抢庄牛牛", started.getStringExtra("title"));
    }

    @Test
    public void searchesAGameByName() throws Exception {
        EditText box = screen.requireView().findViewById(R.id.searchInput);
        box.setText("百家");
        // IME_ACTION_SEARCH acts like pressing the keyboard's search key in the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The server returns exactly one game for this keyword.
        idleUntil(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("百家乐", nameAt(list(), 0));
    }

    @Test
    public void emptySearchAsksForAKeyword() {
        EditText box = screen.requireView().findViewById(R.id.searchInput);
        // The toast is read straight away with no idling, so the refusal of an empty keyword must
        // be shown synchronously on the action.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers directly, without a token header. getInputStream throws on an error status, so a
     * failed registration fails setUp.
     */
    private com.google.gson.JsonObject register() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/book/api/v2/user/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"userCode\":\"player2\",\"password\":\"abc12345\"}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
