package com.alpha.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alpha.book.ui.activity.MainActivityChat;
import com.alpha.book.ui.activity.register.RegisterActivity;
import com.alpha.book.ui.fragment.homePage.HomeFragment;
import com.alpha.common.ui.activity.agentCenter.manage.AddUserActivity;
import com.alpha.common.ui.activity.borrow.BorrowActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;
import com.alpha.common.ui.fragment.qrCode.HomeMyQRCodeFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import server.GameServer;
import utils.PrefsUtils;

/** From the launcher: a switch or value of the server's system config reaches the screen that reads it under its own name. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSettingsTest {

    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    /** The seed with these system config items (key, value, ...) after its own. */
    private static JsonObject seed(String... config) throws Exception {
        // The path is relative to the working directory, and the file must already hold a
        // systemConfig array for add to work on.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        // Arguments are read in key, value pairs: seed("A", "1", "B", "2") adds two items, and an
        // odd count throws at config[i + 1].
        for (int i = 0; i < config.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("key", config[i]);
            item.addProperty("value", config[i + 1]);
            seed.getAsJsonArray("systemConfig").add(item);
        }
        return seed;
    }

    /** Starts the server stand-in on that seed and points the app at it. */
    private static Context start(JsonObject seed) throws Exception {
        GameServer.stop();
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        System.setProperty("standin.seed", file.toString());
        try {
            return StartSupport.startServer();
        } finally {
            System.clearProperty("standin.seed");
            Files.delete(file);
        }
    }

    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds. It returns the condition's final value so
        // that callers can assert it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The main screen the launcher opens, once its home tab has applied the server's config (its game section shows). */
    private static FragmentActivity launch(Context context) throws Exception {
        FragmentActivity main = (FragmentActivity) StartSupport.mainScreen(context);
        View home = home(main);
        // The chess section turning visible is taken as the sign that the home tab has applied the
        // config.
        assertTrue(waitUntil(() -> home.findViewById(R.id.chess_section).getVisibility() == View.VISIBLE));
        return main;
    }

    private static View home(FragmentActivity main) {
        // get() throws if no HomeFragment is attached yet.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get().requireView();
    }

    private static void layOut(View view) {
        // Exact 1080×1920 specs give the views a real size, which the betting screen's rows need
        // before they can be bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps the home's first hot lottery (重庆时时彩) and returns its betting screen once its balls show. */
    private static Activity firstHotLottery(FragmentActivity main) throws Exception {
        ViewPager hot = home(main).findViewById(R.id.view_pager);
        assertTrue(waitUntil(() -> hot.getAdapter() != null));
        // instantiateItem creates the first page's fragment even if the pager has not built it
        // yet, so its view can be searched.
        RecyclerView lotteries = ((Fragment) hot.getAdapter().instantiateItem(hot, 0)).requireView().findViewById(R.id.lottery_list);
        assertTrue(waitUntil(() -> lotteries.getAdapter().getItemCount() > 0));
        layOut(lotteries);
        lotteries.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity betting = StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        // The screen is laid out again on every round, because the rows are only added once the
        // lottery's answer arrives.
        assertTrue(waitUntil(() -> {
            layOut(betting.getWindow().getDecorView());
            RecyclerView rows = betting.findViewById(R.id.bet_container).findViewById(R.id.recycler_view);
            return rows != null && rows.getChildCount() > 0;
        }));
        return betting;
    }

    @Test
    public void signedOutTheBettingScreenShowsTheOddsAndTheRandomPickTheConfigSwitchesOn() throws Exception {
        // No account is signed in here, so the odds and the random pick depend only on the two
        // switches added to the seed.
        Activity betting = firstHotLottery(launch(start(seed("SHOW_ODDS_WHEN_NOT_LOGIN", "1", "RANDOM_BET_MOBILE", "1"))));
        RecyclerView rows = betting.findViewById(R.id.bet_container).findViewById(R.id.recycler_view);
        ViewGroup balls = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ball_grid);
        TextView odds = balls.getChildAt(0).findViewById(R.id.caption_text);
        assertTrue(odds.isShown());
        assertEquals("9.8", odds.getText().toString());
        // With the random-bet switch on, the action button reads the random-pick string.
        assertEquals(betting.getString(R.string.random_pick), ((TextView) betting.findViewById(R.id.action_button)).getText().toString());
    }

    @Test
    public void aSignedInMemberSeesEachBallsOddsAsServedWithoutTheConfigsSwitch() throws Exception {
        Context context = start(seed());
        PaymentTestSupport.start("oddsmember01", "1234");
        Activity betting = firstHotLottery(launch(context));
        RecyclerView rows = betting.findViewById(R.id.bet_container).findViewById(R.id.recycler_view);
        ViewGroup balls = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ball_grid);
        TextView odds = balls.getChildAt(0).findViewById(R.id.caption_text);
        assertTrue(odds.isShown());
        assertEquals("9.8", odds.getText().toString());
    }

    @Test
    public void theBettingModelFollowsTheServerEachStartWhileTheMemberHasChosenNone() throws Exception {
        Activity betting = firstHotLottery(launch(start(seed("APP_BETTING_MODEL", "2"))));
        // the bet-list model: bets go into a list, so the screen offers no chase
        assertFalse(betting.findViewById(R.id.follow_button).isShown());
        betting = firstHotLottery(launch(start(seed("APP_BETTING_MODEL", "1"))));
        assertTrue(betting.findViewById(R.id.follow_button).isShown());
    }

    @Test
    public void theRegisterScreenShowsTheRegisterAndLoginImagesOfTheConfig() throws Exception {
        // Local image URLs: the checks compare them with the view tags, so no image needs to load.
        String head = "http://127.0.0.1/head.png", gift = "http://127.0.0.1/gift.png", window = "http://127.0.0.1/gift-window.png";
        Context context = start(seed("REGIST_LOGIN_HEAD_IMG", head, "REGIST_LOGIN_NEW_GIFT_IMG", gift, "REGIST_LOGIN_NEW_GIFT_WINDOWS_IMG", window));
        FragmentActivity main = launch(context);
        // Tab 4's register button opens the register screen as the next started activity.
        StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 4).requireView().findViewById(R.id.register_button).performClick();
        Activity register = StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(register instanceof RegisterActivity);
        assertTrue(register.findViewById(R.id.top_banner).isShown());
        assertEquals(head, register.findViewById(R.id.top_banner).getTag());
        View promo = register.findViewById(R.id.promo_button);
        assertTrue(promo.isShown());
        assertEquals(gift, promo.getTag());
        promo.performClick();
        // the gift pop-up, among the home's own pop-ups that come up as their answers arrive
        View[] image = new View[1];
        assertTrue(waitUntil(() -> {
            // Keeps the first shown dialog that has an img_dialog view, because other pop-ups from
            // the home may be open at the same time.
            ShadowDialog.getShownDialogs().forEach(d -> image[0] = image[0] != null ? image[0] : d.findViewById(R.id.img_dialog));
            return image[0] != null;
        }));
        assertEquals(window, image[0].getTag());
    }

    @Test
    public void theChargePageOffersTheHandsFeeRechargeTheConfigOpens() throws Exception {
        Context context = start(seed("HANDSFEE_RECHARGE_OPEN", "1"));
        PaymentTestSupport.start("handsfee01", "1234");
        FragmentActivity main = launch(context);
        home(main).findViewById(R.id.charge_item).performClick();
        FragmentActivity charge = (FragmentActivity) StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        View page = charge.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView();
        // The hands-fee row can show only after the charge page's answer arrives, so this waits
        // instead of checking once.
        assertTrue(waitUntil(() -> page.findViewById(R.id.tvHandsFeeRecharge).isShown()));
    }

    @Test
    public void theAddUserFormTakesItsCaptchaAndColumnsFromTheConfig() throws Exception {
        // Both values are JSON text stored as strings inside the config items.
        Context context = start(seed("YI_DUN_VAILD_CONFIG", "{\"productNumber\":\"P1\",\"addAgent\":{\"captchaId\":\"standin-captcha\",\"captchaFlag\":true}}",
                "PROXY_REGISTER_COLUMN", "{\"realName\":{\"show\":false,\"need\":false},\"phone\":{\"show\":true,\"need\":true}}"));
        PaymentTestSupport.start("addagent01", "1234");
        FragmentActivity main = launch(context);
        CommonTabLayout tabs = StartSupport.tabBar(main.getWindow().getDecorView());
        RecyclerView menu = StartSupport.selectTab(main, tabs, 4).requireView().findViewById(R.id.menu_list);
        // Clicks every visible menu row titled 邀请好友; it relies on that row having been laid out as
        // a child.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("邀请好友".equals(((TextView) menu.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        Activity hub = StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        hub.findViewById(R.id.add_user_button).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());
        Activity form = StartSupport.controller(next).setup().get();
        // the captcha config's add-agent check: the captcha service's row in place of the image code
        assertTrue(form.findViewById(R.id.verify_captcha_layout).isShown());
        assertFalse(form.findViewById(R.id.image_captcha_layout).isShown());
        // the agent register columns: no real name, a phone
        assertFalse(form.findViewById(R.id.real_name_layout).isShown());
        assertTrue(form.findViewById(R.id.phone_layout).isShown());
    }

    @Test
    public void theBorrowEntryGetsTheOperatorsBorrowSwitch() throws Exception {
        Context context = start(seed("JIEBEI_STATUS", "1"));
        // The first launch only lets the home apply the seeded config before the chat build starts
        // from the splash.
        launch(context);
        // the chat build's mine tab: it shows the borrow row to VIP members only (no answer makes one), so the test taps the entry
        Activity splash = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
        // Chat mode is set after the splash is built but before StartSupport.next, so the next
        // screen is MainActivityChat and the cast holds.
        AppConfig.chatModeEnabled.set(true, context);
        MainActivityChat main = (MainActivityChat) StartSupport.next(splash);
        Fragment mine = StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 2);
        mine.requireView().findViewById(R.id.iv_borrow).performClick();
        Intent borrow = shadowOf(main).getNextStartedActivity();
        assertEquals(BorrowActivity.class.getName(), borrow.getComponent().getClassName());
        // The borrow switch reaches BorrowActivity as the boolean "type" extra.
        assertTrue(borrow.getBooleanExtra("type", false));
    }

    @Test
    public void theRedPacketRoomsRulesOpenOnTheConfiguredWebSite() throws Exception {
        Context context = start(seed("CONFIG_WEB_SITE_URL", "http://127.0.0.1/h5/"));
        PaymentTestSupport.start("hbrules01", "1234");
        FragmentActivity main = launch(context);
        home(main).findViewById(R.id.red_packet_game).performClick();
        FragmentActivity lobby = (FragmentActivity) StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitUntil(() -> !lobby.getSupportFragmentManager().getFragments().isEmpty()
                && ((RecyclerView) lobby.getSupportFragmentManager().getFragments().get(0).requireView()).getAdapter().getItemCount() > 0));
        RecyclerView rooms = (RecyclerView) lobby.getSupportFragmentManager().getFragments().get(0).requireView();
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 2000);
        rooms.getChildAt(0).performClick();
        Activity room = StartSupport.controller(shadowOf(lobby).getNextStartedActivity()).setup().get();
        room.findViewById(R.id.hbPlayButton).performClick();
        // The rules link is the configured site followed by #/nnHbPlay?type=android.
        assertEquals("http://127.0.0.1/h5/#/nnHbPlay?type=android", shadowOf(room).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theDfBuildsQrTabOpensOnceTheConfigHasTheShareTab() throws Exception {
        Context context = start(seed("SHARE_TAB", "1"));
        // The build flags are stored as preferences before the launches, so both starts read them.
        PrefsUtils.editor(context).putBoolean("isXBuild", false).putBoolean("isDfBuild", true).commit();
        launch(context);
        // the tabs are laid out at the start: the next start has the config's share tab
        FragmentActivity main = launch(context);
        CommonTabLayout tabs = StartSupport.tabBar(main.getWindow().getDecorView());
        // Stays -1 if no tab has the title 二维码, and selectTab then receives -1.
        int qr = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // If several tabs share the title, the last one wins.
            qr = "二维码".equals(tabs.getTitleView(i).getText().toString()) ? i : qr;
        }
        assertTrue(StartSupport.selectTab(main, tabs, qr) instanceof HomeMyQRCodeFragment);
    }
}
