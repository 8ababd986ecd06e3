/*
 * Starts the main screen in its DF form and checks the game tab. setUp starts the home support,
 * signs in a user and sets the two build flags. The test waits until the game type setting has
 * been filled from the server config, selects tab 1 and expects a GameHallFragment. It then polls
 * the nested child fragments for a games grid holding two games and checks their names in order.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.book.ui.activity.MainActivityDF;
import com.alpha.book.ui.fragment.buyLottery.GameHallFragment;
import com.alpha.origin.entity.game.GameInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.AppConfig;

/** MainActivityDF's game tab: the game type the server's config names, its platforms and their games. */
@RunWith(RobolectricTestRunner.class)
public class GameHallTabTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = HomeTestSupport.start();
        HomeTestSupport.signIn(context, "gametab01");
        // The DF build's setting: the launcher leads to MainActivityDF.
        utils.PrefsUtils.editor(context).putBoolean("isXBuild", false).putBoolean("isDfBuild", true).commit();
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop();
    }

    @Test
    public void theGameTabShowsTheConfiguredTypesPlatformsAndTheirGames() throws Exception {
        MainActivityDF main = (MainActivityDF) StartSupport.mainScreen(context);
        // the home tab's presenter keeps the server's config, which names the game type
        assertTrue(HomeTestSupport.waitUntil(() -> !TextUtils.isEmpty(AppConfig.lotCcGameTypeSetting.get(context)), 10000));
        // Selected only after the game type setting is non-empty, so the hall is built once the
        // type is known.
        Fragment tab = StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 1);
        assertTrue(tab instanceof GameHallFragment);

        // A one-element array lets the polling lambda hand the grid back, since a lambda cannot
        // assign a local variable.
        GridView[] grid = new GridView[1];
        assertTrue(HomeTestSupport.waitUntil(() -> {
            // Pages are child fragments of the tab and platforms are children of each page. The
            // last platform with a view wins, and the wait ends only when that grid holds exactly
            // two games.
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                for (Fragment platform : page.getChildFragmentManager().getFragments()) {
                    if (platform.getView() != null) {
                        grid[0] = platform.requireView().findViewById(R.id.gv_games);
                    }
                }
            }
            return grid[0] != null && grid[0].getCount() == 2;
        }));
        assertEquals("抢庄牛牛", ((GameInfo) grid[0].getAdapter().getItem(0)).getGameName());
        assertEquals("炸金花", ((GameInfo) grid[0].getAdapter().getItem(1)).getGameName());
    }
}
