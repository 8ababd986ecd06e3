/*
 * Exercises GameListFragment2, which gets its games and platform through arguments instead of
 * loading them. setUp signs a user in through PromoAgentTestSupport, builds a one-game list and a
 * platform with the same platformId, and attaches the fragment to a bare FragmentActivity. The
 * test taps the only row twice. The first tap must start nothing, while the account lookup runs.
 * The second must open CommonWebViewActivity on the server's play page, titled with the platform's
 * name.
 */
package app.game.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;
import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.game.GameInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The game list handed in by its host: the first tap looks up the user's platform account, the next launches the game. */
@RunWith(RobolectricTestRunner.class)
public class GameListScreen2Test {

    private FragmentActivity activity;
    private GameListFragment2 screen;

    @Before
    public void setUp() throws Exception {
        // The server and sign-in come from PromoAgentTestSupport, so tearDown stops them through
        // PromoAgentTestSupport.stop.
        PromoAgentTestSupport.signIn(PromoAgentTestSupport.start(), "list201");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The game's platformId "1" matches the platform's below, tying the tapped game to the
        // platform passed under "dataChess".
        GameInfo game = new GameInfo();
        game.setGameId("101");
        game.setGameName("抢庄牛牛");
        game.setPlatformId("1");
        game.setTypeCode("chess");
        game.setGameTerminal("1");
        ArrayList<GameInfo> games = new ArrayList<>();
        games.add(game);
        ChessGameItem platform = new ChessGameItem();
        platform.setPlatformId("1");
        platform.setPlatformName("开元棋牌");
        platform.setPlatformCode("KY");
        // "data" carries the game list, "dataChess" the platform and "code" the type code "chess".
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", games);
        args.putParcelable("dataChess", platform);
        args.putString("code", "chess");
        screen = new GameListFragment2();
        screen.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists as soon as setUp
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    private void tapFirstGame() {
        // A RecyclerView creates no view holders without a layout pass, so the list is measured
        // and laid out at 1080x1920 before position 0 is looked up.
        RecyclerView list = screen.requireView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * Unlike an idleUntil loop, this always runs all 100 rounds of 20 ms, about 2 s, because the
     * check that follows is that nothing happened.
     */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void firstTapLoadsTheAccountAndTheNextLaunchesTheGame() throws Exception {
        tapFirstGame();
        idle();
        // The first tap's lookup has had time to finish, yet no activity may have been started.
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());

        tapFirstGame();
        // Waits up to 250 rounds of 20 ms, about 5 s, for the launch intent.
        for (int i = 0; i < 250 && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        // Only the prefix is compared, so whatever query the server appends to play.html does not
        // matter.
        assertTrue(started.getStringExtra("url").startsWith("http://127.0.0.1:" + PromoAgentTestSupport.port + "/game/play.html"));
        // The title is the platform's name from "dataChess", not the game's name.
        assertEquals("开元棋牌", started.getStringExtra("title"));
    }
}
