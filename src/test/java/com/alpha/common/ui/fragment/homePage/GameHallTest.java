/*
 * Hosts HomePageGameFragment for the "chess" type at position 0 in a bare activity, signed in as
 * "hall01", and checks the grid of the platform page it shows. grid waits for a GameGridFragment
 * whose grid holds the expected count. The tests then read the two game entries, click one to get
 * a CommonWebViewActivity intent aimed at the local server with that game's id, or long-press one
 * and poll the favourites repository until the game is stored.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alpha.book.R;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;
import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.personal.FavoriteEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import app.favorites.FavoritesModule;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The game hall page: a type's platforms as tabs, a platform's games in the grid, launching and keeping a game. */
@RunWith(RobolectricTestRunner.class)
public class GameHallTest {

    private Context context;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        context = PromoAgentTestSupport.start();
        PromoAgentTestSupport.signIn(context, "hall01");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageGameFragment hall = new HomePageGameFragment();
        Bundle args = new Bundle();
        args.putString("data", "chess");
        args.putInt("position", 0);
        hall.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hall).commitNow();
        // Laid out as on a device before the platforms arrive, so the pager builds its page at once.
        View root = activity.findViewById(android.R.id.content);
        // Exact 1080 by 1920 specs give the content root a real size before layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    /** The grid of the platform page shown, once it holds that many games; null until then. */
    private GridView grid(int games) throws InterruptedException {
        GridView[] found = new GridView[1];
        // The wait's own result is ignored, so a timeout shows up as a null return rather than as
        // a failed assert here.
        HomeTestSupport.waitUntil(() -> {
            for (Fragment hall : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment page : hall.getChildFragmentManager().getFragments()) {
                    if (page instanceof GameGridFragment && page.getView() != null) {
                        GridView grid = page.requireView().findViewById(R.id.gv_games);
                        // A grid with any other count is passed over, so a page that is still
                        // filling is not returned early.
                        if (grid.getCount() == games) found[0] = grid;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void showsTheTypesPlatformAndItsGames() throws Exception {
        GridView grid = grid(2);
        assertEquals("抢庄牛牛", ((GameInfo) grid.getAdapter().getItem(0)).getGameName());
        assertEquals("炸金花", ((GameInfo) grid.getAdapter().getItem(1)).getGameName());
    }

    @Test
    public void tappingAGameOpensItsAddressInTheWebView() throws Exception {
        GridView grid = grid(2);
        // Builds the row for position 0 through the adapter and clicks it, without needing a
        // laid-out child of the grid.
        grid.getAdapter().getView(0, null, grid).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        HomeTestSupport.waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").startsWith("http://127.0.0.1:" + PromoAgentTestSupport.port + "/"));
        // The address must start with the local server's host and port and end with the first
        // game's id parameter.
        assertTrue(started.getStringExtra("url").endsWith("gameId=101"));
        assertEquals("抢庄牛牛", started.getStringExtra("title"));
    }

    @Test
    public void longPressKeepsTheGameAsAFavourite() throws Exception {
        GridView grid = grid(2);
        // Position 1 is the second game, the one the assertions below expect in the favourites.
        grid.getAdapter().getView(1, null, grid).performLongClick();
        List<FavoriteEntity>[] kept = new List[1];
        HomeTestSupport.waitUntil(() -> {
            // Reads the repository on the io scheduler and blocks, repeating until the insert
            // started by the long press becomes visible.
            kept[0] = FavoritesModule.provideRepository(context).getAll().subscribeOn(Schedulers.io()).blockingGet();
            return !kept[0].isEmpty();
        });
        assertEquals(1, kept[0].size());
        assertEquals("炸金花", kept[0].get(0).getLinkName());
        // The stored link is compared as one whole comma-separated string.
        assertEquals("1,102,KY,1,chess", kept[0].get(0).getLink());
    }
}
