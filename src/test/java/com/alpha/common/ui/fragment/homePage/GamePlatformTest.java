/*
 * Points ApiClient at a GameServer on a local port and loads platform pages through
 * GameListPresenter; load polls for the presenter's callback result for about five seconds. One
 * test reads the chess platforms. Another signs in, waits until the casino platforms are written
 * to PlatformDatabase, then loads them again with the server stopped. The last inserts, reads and
 * deletes a favourite through FavoritesRepository.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alpha.origin.entity.game.GameList;
import com.alpha.origin.entity.personal.FavoriteEntity;
import com.alpha.origin.network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.favorites.FavoritesModule;
import app.favorites.FavoritesRepository;
import core.AppConfig;
import jalrorix.PlatformDatabase;
import jalrorix.TypePlatformEntity;
import server.GameServer;

/** Platforms of a type through GameListPresenter and the stand-in; the platform cache; favourites in Room. */
@RunWith(RobolectricTestRunner.class)
public class GamePlatformTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // apiHost is set from the port that start returns, before ApiClient.init is called.
        AppConfig.apiHost.set("http://127.0.0.1:" + GameServer.start(), context);
        ApiClient.init(context);
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    /**
     * The presenter reports through shown::set. Each round sleeps 50 ms and drains the main looper
     * so a posted callback can run; after 100 rounds, about 5 s, the method returns null.
     */
    private GameList load(String type) throws InterruptedException {
        AtomicReference<GameList> shown = new AtomicReference<>();
        new GameListPresenter(context, shown::set).loadPage(type);
        for (int i = 0; i < 100 && shown.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return shown.get();
    }

    @Test
    public void listsThePlatformsOfAType() throws Exception {
        GameList chess = load("chess");
        assertNotNull(chess);
        assertEquals(1, chess.getList().size());
        assertEquals("开元棋牌", chess.getList().get(0).getPlatformName());
        assertEquals(2, chess.getList().get(0).getChildren().size());
    }

    @Test
    public void signedInUserIsServedFromTheCacheWhileFresh() throws Exception {
        // A token with guest mode off makes this a signed-in user, the case this test expects to
        // be served from the cache.
        AppConfig.TOKEN.set("t", context);
        AppConfig.GUEST_MODE.setBooleanValue(false, context);
        assertNotNull(load("casino"));
        List<TypePlatformEntity> rows = null;
        // The rows are polled up to 50 times at 50 ms intervals, so the count is checked only once
        // the cache write has landed.
        for (int i = 0; i < 50 && (rows == null || rows.isEmpty()); i++) {
            Thread.sleep(50);
            rows = PlatformDatabase.getDao(context).queryTypesByType("casino").subscribeOn(Schedulers.io()).blockingGet();
        }
        assertEquals(1, rows.size());
        // With the server stopped, a non-null page can only come from the rows just cached.
        GameServer.stop();
        GameList cached = load("casino");
        assertNotNull(cached);
        assertEquals("AG视讯", cached.getList().get(0).getPlatformName());
    }

    @Test
    public void favouriteIsKeptUntilRemoved() {
        FavoriteEntity game = new FavoriteEntity();
        game.setUserFavoritesId("f101");
        game.setLinkName("抢庄牛牛");
        game.setLink("1,101");
        FavoritesModule.provideRepository(context).insert(game).subscribeOn(Schedulers.io()).blockingAwait();
        // A second repository from the module is used for the read, so the insert is checked
        // across instances.
        FavoritesRepository again = FavoritesModule.provideRepository(context);
        List<FavoriteEntity> all = again.getAll().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, all.size());
        assertEquals("1,101", all.get(0).getLink());
        again.deleteById("f101").subscribeOn(Schedulers.io()).blockingAwait();
        assertTrue(again.getAll().subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }
}
