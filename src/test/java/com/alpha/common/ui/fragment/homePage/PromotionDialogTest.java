/*
 * Shows PromotionDialogFragment in a bare Robolectric activity, clicks its promotion_image view
 * and checks the outcome two ways: the next activity the host was asked to start, and the last
 * RefreshEvent posted on the default EventBus, which this test subscribes to for the length of
 * each test. With no user type set, the click should start PromotionActivity and post nothing;
 * with AppConfig.userType set to "10", it should start nothing and post an event for tab index 3.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alpha.book.R;
import com.alpha.common.ui.activity.promotion.PromotionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import event.RefreshEvent;

/** The home page's promotion pop-up: a tap on the picture opens the promotion list, except for agents. */
@RunWith(RobolectricTestRunner.class)
public class PromotionDialogTest {

    private Context context;
    private FragmentActivity activity;
    /**
     * Holds the last RefreshEvent seen on the bus; it stays null when the click posts none, which
     * the first test relies on.
     */
    private RefreshEvent posted;

    @Before
    public void setUp() throws Exception {
        context = HomeTestSupport.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Registered before any click so an event posted during it lands in posted; tearDown
        // unregisters it so the bus stops calling this instance once its test ends.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        HomeTestSupport.stop();
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        posted = event;
    }

    private void tapPicture() {
        PromotionDialogFragment dialog = new PromotionDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "promotion");
        // The first idle runs the show transaction so requireView has a view to click; the second
        // runs whatever the click posts to the main looper before the checks.
        ShadowLooper.idleMainLooper();
        dialog.requireView().findViewById(R.id.promotion_image).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tappingThePictureOpensThePromotionList() {
        tapPicture();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), started.getComponent().getClassName());
        assertNull(posted);
    }

    @Test
    public void anAgentIsNotSentToThePromotionList() {
        // Set before tapPicture, so the dialog is shown and clicked with this user type already
        // stored.
        AppConfig.userType.set("10", context);
        tapPicture();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(3, posted.getTabIndex());
    }
}
