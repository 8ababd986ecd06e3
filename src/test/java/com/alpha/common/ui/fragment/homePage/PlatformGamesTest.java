/*
 * Follows a signed-in user from the launcher to the home tab's platform list, and from there into
 * the platform games screen. Set-up comes from PromoAgentTestSupport: server, sign-in and stop.
 * The waits use HomeTestSupport.waitUntil so the main looper keeps running. Robolectric only
 * records started activities, so each next screen is built from the recorded intent. layOut gives
 * the content a size so RecyclerView holders exist before they are clicked.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.game.PlatformAllGamesVGoldenActivity;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;
import com.alpha.origin.entity.game.GameInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** From the launcher's home tab, its platform section, to a platform's page: its games, another platform picked from the tabs, and a game opened in the web view. */
@RunWith(RobolectricTestRunner.class)
public class PlatformGamesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PromoAgentTestSupport.start();
        PromoAgentTestSupport.signIn(context, "plat01");
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    @Test
    public void aTabsGamesAreListedAndOneOpens() throws Exception {
        // from the launcher: the home tab's game section (the server configures a game type) lists the platforms
        Activity splash = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
        FragmentActivity home = (FragmentActivity) StartSupport.next(splash);
        // The platform list is only in the view tree once the home content has loaded, so the test
        // waits for it to appear before reading it.
        assertTrue(HomeTestSupport.waitUntil(() -> home.findViewById(R.id.platformRecycler) != null, 10000));
        RecyclerView platforms = home.findViewById(R.id.platformRecycler);
        assertTrue(HomeTestSupport.waitUntil(() -> platforms.getAdapter().getItemCount() == 3, 10000));
        assertTrue(platforms.isShown());
        layOut(home);
        // Clicking the first platform records an intent whose data extra is that platform's code,
        // KY.
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("KY", intent.getStringExtra("data"));

        // The games screen is built from that intent. It must show two games for KY and three
        // platform tabs.
        Activity activity = Robolectric.buildActivity(PlatformAllGamesVGoldenActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gameGrid);
        RecyclerView tabs = activity.findViewById(R.id.platformList);
        assertTrue(HomeTestSupport.waitUntil(() -> grid.getCount() == 2 && tabs.getAdapter() != null
                && tabs.getAdapter().getItemCount() == 3));

        activity.findViewById(R.id.titleText).performClick();
        layOut(activity);
        // Tab 1 replaces the grid with its one game and retitles the screen with that platform's
        // name.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(HomeTestSupport.waitUntil(() -> grid.getCount() == 1));
        assertEquals("百家乐", ((GameInfo) grid.getAdapter().getItem(0)).getGameName());
        assertEquals("AG视讯", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());

        // getView builds a fresh cell for game 0 and clicks it directly, so the cell's own
        // listener opens the game.
        grid.getAdapter().getView(0, null, grid).performClick();
        // The wait's result is not asserted; a missing intent makes the next line fail instead.
        // getNextStartedActivity consumes the intent, so the later peek sees only the next start.
        HomeTestSupport.waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The web view gets a URL on the local server whose query ends with the game's id, 201
        // here.
        assertTrue(started.getStringExtra("url").startsWith("http://127.0.0.1:" + PromoAgentTestSupport.port + "/"));
        assertTrue(started.getStringExtra("url").endsWith("gameId=201"));

        // a PG game opens too: the platform is among the account's transfer platforms
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(HomeTestSupport.waitUntil(() -> grid.getCount() == 1 && "麻将胡了".equals(((GameInfo) grid.getAdapter().getItem(0)).getGameName())));
        grid.getAdapter().getView(0, null, grid).performClick();
        HomeTestSupport.waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("gameId=301"));
    }

    /**
     * Measures the activity's content root at exactly 1080 by 1920 and lays it out, so the nested
     * lists get sizes and bind their holders.
     */
    private static void layOut(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
