/*
 * Calls LotteryFavoritePresenterImpl directly and checks effects outside the view. A favourite
 * pick must reach the server's per-user favourites, read back through HomePaths. An opened lottery
 * must land in the recently played store, read through PlayedRecentlyRepositoryFactory. setUp
 * starts the server and builds the presenter before each test, and tearDown stops the server.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.ixmefen.PlayedRecentlyRepositoryFactory;

import com.alpha.origin.entity.betting.BetEntry;
import com.alpha.origin.entity.personal.PlayedRecentlyEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import server.HomePaths;

/** A lottery of the hall marked as favourite on the server, and opened lotteries kept as recently played. */
@RunWith(RobolectricTestRunner.class)
public class LotteryFavoriteTest {

    private Context context;
    private LotteryFavoritePresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        context = HomeTestSupport.start();
        // The view overrides nothing, so nothing the presenter shows is checked.
        presenter = new LotteryFavoritePresenterImpl(context, new LotteryListView() {
        });
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop();
    }

    /**
     * Builds a lottery with status 1. The stored link joins id, code and status with commas, so
     * lottery("2", "pk10", ...) gives 2,pk10,1.
     */
    private static BetEntry lottery(String id, String code, String name) {
        BetEntry entry = new BetEntry();
        entry.setLotteryId(id);
        entry.setCode(code);
        entry.setLotteryName(name);
        entry.setStatus("1");
        return entry;
    }

    @Test
    public void aLotteryMarkedAsFavouriteIsSavedOnTheServer() throws Exception {
        // Favourites are kept per account, so the user is registered and its token stored first;
        // the server's list for fav01 is then polled.
        HomeTestSupport.signIn(context, "fav01");
        presenter.onBettingSelect(lottery("2", "pk10", "北京赛车"));
        assertTrue(HomeTestSupport.waitUntil(() -> !HomePaths.favouritesOf("fav01").isEmpty()));
        assertEquals("2,pk10,1", HomePaths.favouritesOf("fav01").get(0).get("link").getAsString());
        assertEquals("北京赛车", HomePaths.favouritesOf("fav01").get(0).get("linkName").getAsString());
    }

    @Test
    public void openedLotteriesAreListedAsRecentlyPlayedNewestFirst() throws Exception {
        // Recently played needs no sign-in. The row is written off the main thread, hence the long
        // wait.
        presenter.onBettingClick(lottery("1", "cqssc", "重庆时时彩"));
        assertTrue(HomeTestSupport.waitUntil(() -> recent().size() == 1, 20000));
        // Robolectric's clock only moves when told: the second tap comes a second later
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        presenter.onBettingClick(lottery("3", "lhc", "六合彩"));
        assertTrue(HomeTestSupport.waitUntil(() -> recent().size() == 2, 20000));
        // Newest first: the lottery opened a second later is at index 0, the earlier one at index
        // 1.
        assertEquals("六合彩", recent().get(0).getLinkName());
        assertEquals("1,cqssc,1", recent().get(1).getLink());
    }

    /** This test's two lotteries as recently played (the Room database outlives one test: other tests' rows stay). */
    private List<PlayedRecentlyEntity> recent() {
        // blockingGet waits for the read on the io scheduler. Filtering by link keeps the count
        // independent of rows left by other tests.
        List<PlayedRecentlyEntity> all = PlayedRecentlyRepositoryFactory.create(context).getPlayedRecently().subscribeOn(Schedulers.io()).blockingGet();
        all.removeIf(e -> !"1,cqssc,1".equals(e.getLink()) && !"3,lhc,1".equals(e.getLink()));
        return all;
    }
}
