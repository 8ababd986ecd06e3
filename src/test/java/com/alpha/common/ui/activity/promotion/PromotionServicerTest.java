/*
 * Builds the tab-style promotions screen after storing page style 1, taps its customer-service
 * button and checks that the queued intent opens the web view screen on a service URL.
 */
package com.alpha.common.ui.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alpha.book.R;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;

import core.AppConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The promotion tabs screen: its customer-service button opens the operator's service page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionServicerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PromoAgentTestSupport.start();
        // Stored before the test builds the screen, so the value is already in place when the
        // screen is created.
        AppConfig.PAGE_STYLE.set("1", context);
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    @Test
    public void customerServiceIsOpenedFromThePromotions() throws Exception {
        PromotionActivityV2 screen = Robolectric.buildActivity(PromotionActivityV2.class).setup().get();
        screen.findViewById(R.id.servicerButton).performClick();
        // A one-element array lets the lambda hand the intent out, since a lambda may only capture
        // effectively final locals; getNextStartedActivity removes the intent it returns, so it
        // has to be kept here.
        Intent[] started = new Intent[1];
        assertTrue(PromoAgentTestSupport.waitUntil(() -> (started[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(CommonWebViewActivity.class.getName(), started[0].getComponent().getClassName());
        assertNotNull(started[0].getStringExtra("url"));
        // Only the path suffix of the URL is fixed by the test.
        assertTrue(started[0].getStringExtra("url").endsWith("/service/online"));
    }
}
