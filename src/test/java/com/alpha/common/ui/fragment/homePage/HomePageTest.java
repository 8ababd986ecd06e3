/*
 * Tests HomePagePresenter against GameServer and the HomeStore cache, recording what it pushes to
 * a RecordingView, plus one test over the full MainActivityX. setUp sets user 10001, sets the
 * installed build to 1 and creates a store on the app's database. The tests cover loading from the
 * server and then from the cache with the server stopped, ignoring an old cached row while using a
 * fresh one, offering the update when the build is lowered, and config switches reaching the home,
 * login and register screens.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alpha.book.R;
import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.book.ui.activity.login.LoginActivity;
import com.alpha.book.ui.activity.register.RegisterActivity;
import com.alpha.book.ui.fragment.homePage.HomeFragment;
import com.alpha.common.ui.activity.chat.ChatActivity;

import app.home.store.BannerItem;
import app.home.store.HomeIndexEntity;
import app.home.store.HomeStore;
import app.home.store.HomeStoreProvider;

import com.alpha.expansion.util.ChannelUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import io.reactivex.rxjava3.schedulers.Schedulers;

import core.AppConfig;
import server.GameServer;
import utils.ActivityNavigator;

/** The home tab's presenter against the server stand-in and the local cache. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private Context context;
    private HomeStore store;

    @Before
    public void setUp() throws Exception {
        context = HomeTestSupport.start();
        AppConfig.userId.set("10001", context);
        setInstalledBuild(1);
        store = HomeStoreProvider.create(context);
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop();
    }

    /**
     * Writes Robolectric's package info for this app, so the version check sees build as the
     * installed version code.
     */
    private void setInstalledBuild(int build) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = build;
    }

    /**
     * A row counts as cached when the blocking read returns; any RuntimeException it throws, such
     * as one for an empty store, counts as none.
     */
    private boolean cached() {
        try {
            store.selectHomeIndex().subscribeOn(Schedulers.io()).blockingGet();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void homeTabShowsBannersLotteriesAndNoticesFromTheServerThenFromTheCache() throws Exception {
        HomeTestSupport.RecordingView view = new HomeTestSupport.RecordingView();
        HomePagePresenter presenter = new HomePagePresenter(context, view);
        presenter.showProgress();
        // The parts arrive separately, so each field is waited on before any value is read.
        assertTrue(HomeTestSupport.waitUntil(() -> view.categories != null));
        assertTrue(HomeTestSupport.waitUntil(() -> view.notices != null));
        assertTrue(HomeTestSupport.waitUntil(() -> view.bannerNotices != null));
        assertEquals("新用户注册福利", view.banners.get(0).getTitle());
        assertEquals(3, view.categories.size());
        assertEquals("重庆时时彩", view.categories.get(0).getLotteryName());
        assertEquals("系统公告", view.notices.get(0).getTitle());
        // The server's answer is cached in the background, so the server is stopped only after a
        // row can be read.
        assertTrue(HomeTestSupport.waitUntil(this::cached));
        presenter.onDestroy();

        // the second open within the cache time needs no server
        GameServer.stop();
        HomeTestSupport.RecordingView second = new HomeTestSupport.RecordingView();
        new HomePagePresenter(context, second).showProgress();
        assertTrue(HomeTestSupport.waitUntil(() -> second.categories != null));
        assertEquals("新用户注册福利", second.banners.get(0).getTitle());
        assertEquals("北京赛车", second.categories.get(1).getLotteryName());
    }

    @Test
    public void theCachedHomeIsShownOnlyWhileFresh() throws Exception {
        HomeIndexEntity entity = new HomeIndexEntity();
        BannerItem banner = new BannerItem();
        banner.setTitle("缓存横幅");
        entity.setBanners(Collections.singletonList(banner));
        entity.setLanguage(ChannelUtils.getChannel(context));

        // the database outlives a test: rows other tests cached must not answer for this one
        store.clearHomeIndex().subscribeOn(Schedulers.io()).blockingAwait();
        // A row stamped 20 s ago is expected to be stale, so the server's banner must be shown
        // instead of the planted one.
        entity.setTime(System.currentTimeMillis() - 20000);
        store.insertHomeIndex(entity).subscribeOn(Schedulers.io()).blockingAwait();
        HomeTestSupport.RecordingView stale = new HomeTestSupport.RecordingView();
        new HomePagePresenter(context, stale).showProgress();
        assertTrue(HomeTestSupport.waitUntil(() -> stale.banners != null));
        assertEquals("新用户注册福利", stale.banners.get(0).getTitle());

        // the network answer is cached in the background: let it land before the fresh row goes in
        assertTrue(HomeTestSupport.waitUntil(() -> {
            // onErrorReturnItem(entity) makes an empty store read like the planted row, so the
            // loop waits until the server's row has replaced it.
            HomeIndexEntity cached = store.selectHomeIndex().subscribeOn(Schedulers.io()).onErrorReturnItem(entity).blockingGet();
            return !cached.getBanners().get(0).getTitle().equals("缓存横幅");
        }));
        store.clearHomeIndex().subscribeOn(Schedulers.io()).blockingAwait();
        // A row stamped now is fresh, so its planted banner must be shown instead of the server's.
        entity.setTime(System.currentTimeMillis());
        store.insertHomeIndex(entity).subscribeOn(Schedulers.io()).blockingAwait();
        HomeTestSupport.RecordingView fresh = new HomeTestSupport.RecordingView();
        new HomePagePresenter(context, fresh).showProgress();
        assertTrue(HomeTestSupport.waitUntil(() -> fresh.banners != null));
        assertEquals("缓存横幅", fresh.banners.get(0).getTitle());
    }

    @Test
    public void aNewerBuildOnTheServerOffersTheUpdateAndHoldsTheBannerNotices() throws Exception {
        // Build 0 is below the server's version, which gives an unforced offer of 1.0.0.
        setInstalledBuild(0);
        HomeTestSupport.RecordingView view = new HomeTestSupport.RecordingView();
        new HomePagePresenter(context, view).showProgress();
        assertTrue(HomeTestSupport.waitUntil(() -> view.updateVersion != null));
        assertEquals("1.0.0", view.updateVersion);
        assertFalse(view.updateForced);
        assertTrue(AppConfig.updateDialogShown.get(context));
        // The one-second wait is expected to time out: banner notices are held back while the
        // update is offered.
        assertFalse(HomeTestSupport.waitUntil(() -> view.bannerNotices != null, 1000));
    }

    @Test
    public void aSettingFromTheServersConfigReachesTheScreenThatReadsIt() throws Exception {
        ActivityController<MainActivityX> screen = Robolectric.buildActivity(MainActivityX.class).setup();
        FragmentActivity main = screen.get();
        View home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get().requireView();
        // the chat and wealth switches: the home's shortcut grid offers the chat lobby and the wealth hub
        assertTrue(HomeTestSupport.waitUntil(() -> "聊天".equals(((TextView) home.findViewById(R.id.chat_text)).getText().toString()), 10000));
        assertEquals("理财", ((TextView) home.findViewById(R.id.yubao_text)).getText().toString());
        // The shortcut click must start the chat lobby screen.
        home.findViewById(R.id.chat_item).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the captcha config: the login screen's captcha row
        Activity login = Robolectric.buildActivity(LoginActivity.class, ActivityNavigator.loginIntent(context)).setup().get();
        // The login screen is built only after the home has received the config, so its captcha
        // row reflects the stored setting.
        assertTrue(login.findViewById(R.id.captcha_container).isShown());
        // the register and phone SMS channel: the register screen's SMS row, once its own config request is answered
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Either of the two SMS rows may be the one shown, so the wait accepts whichever is
        // visible.
        assertTrue(HomeTestSupport.waitUntil(() -> register.findViewById(R.id.sms_layout).isShown() || register.findViewById(R.id.sms_layout_alt).isShown()));
        // Ends the main screen's lifecycle before the test finishes.
        screen.pause().stop().destroy();
    }
}
