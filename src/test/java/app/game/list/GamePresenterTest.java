/*
 * Tests GamePresenterImpl directly, with this class serving as its GameView. The callbacks store
 * what they receive in fields, while toasts carry what the presenter reported. setUp points
 * ApiClient at a fresh GameServer but stores no token, so every call here runs signed out. Both
 * tests wait for a toast and then assert that the matching success callback never fired.
 */
package app.game.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import core.AppConfig;
import server.GameServer;

/** The rules of GamePresenterImpl's search and launch against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GamePresenterTest implements GameView {

    private Context context;
    /**
     * Set by showGameData; recorded but not asserted in these tests.
     */
    private GameListResult shown;
    private List<GameInfo> found;
    /**
     * Receives the URL from both openWebPage and openGameWebView, so a launch through either path
     * would make assertNull fail.
     */
    private String opened;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppConfig.apiHost.set("http://127.0.0.1:" + GameServer.start(), context);
        ApiClient.init(context);
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void searchWithoutMatchShowsNoData() throws Exception {
        // A keyword with no match must end in the no-data toast and must never reach
        // showSearchResults.
        new GamePresenterImpl(context, this).searchGames("不存在");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertNull(found);
    }

    @Test
    public void launchWhenSignedOutShowsTheServersMessage() throws Exception {
        // Uses the same platform "1", game "101" and codes "KY" and "chess" as the list screen
        // tests. With no token set, the server's login-expired message must appear as the toast
        // and no page may open.
        new GamePresenterImpl(context, this).launchGameUrl("1", "101", "抢庄牛牛", "KY", "chess");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(opened);
    }

    @Override
    public void openGame(String pid, String vendorId, String gameId, String gameName, String classification, String type) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showGameData(GameListResult result) {
        shown = result;
    }

    @Override
    public void showSearchResults(List<GameInfo> list) {
        found = list;
    }

    @Override
    public void openWebPage(String url, String returnUrl, String vendorId, String gameName, String classification, String type, String outJump) {
        opened = url;
    }

    @Override
    public void openGameWebView(String title, String url, String returnUrl, String vendorId, String gameName, String classification, String type, String outJump) {
        opened = url;
    }
}
