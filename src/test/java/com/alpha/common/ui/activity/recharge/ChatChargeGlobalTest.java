/*
 * Opens the recharge screen under two screen configurations and checks which fragment fills the
 * container: the default one gets RechargeFragment2 with a records button, and a smallest-width
 * 720dp one gets RechargeFragment, whose groups expand into rows of channels. Both tests poll
 * until the channel list has items before acting on it. The tablet test also measures and lays out
 * the list, so that view holders exist for the positions it reads.
 */
package com.alpha.common.ui.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeActivity;
import com.alpha.origin.entity.charge.ChargeAccount;
import com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.recharge.RechargeFragment;
import core.AppConfig;
import app.recharge.RechargeFragment2;

@RunWith(RobolectricTestRunner.class)
public class ChatChargeGlobalTest {

    /**
     * Kept in a field so tearDown can take the activity through pause, stop and destroy; it stays
     * null if a test fails before building it.
     */
    private ActivityController<ChatChargeGlobalActivity> controller;

    @Before
    public void setUp() throws Exception {
        PaymentTestSupport.start("chglobal", "1234");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaymentTestSupport.stop();
    }

    @Test
    public void aPhoneGetsTheChannelListFragmentAndTheRecordsButton() throws Exception {
        controller = Robolectric.buildActivity(ChatChargeGlobalActivity.class).setup();
        ChatChargeGlobalActivity activity = controller.get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof RechargeFragment2);
        RecyclerView list = shown.requireView().findViewById(R.id.recyclerView);
        // Polls for the list to fill: up to 250 rounds of running the main looper and sleeping 20
        // ms, about 5 s of sleep; the assertion after the loop catches a time-out.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(4, list.getAdapter().getItemCount());

        activity.findViewById(R.id.recordButton).performClick();
        // The records button starts RechargeRecordActivity, which is read back from the shadow's
        // queue of started intents.
        assertEquals(RechargeRecordActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void aTabletGetsTheTwoColumnListAndAChannelOpensItsChargePage() throws Exception {
        // What sign-in stores: the balance the tablet's header shows.
        AppConfig.BALANCE.set("0.00", org.robolectric.RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(ChatChargeGlobalActivity.class).setup();
        ChatChargeGlobalActivity activity = controller.get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof RechargeFragment);
        RecyclerView list = shown.requireView().findViewById(R.id.recyclerView);
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(4, list.getAdapter().getItemCount());

        // An exact 1080 by 4000 measure and layout make the RecyclerView bind its holders;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Clicking the header of group 1 expands it; the looper is idled so posted updates run,
        // and the list is laid out again so the expanded row is rebound with its channels.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.groupHeader).performClick();
        ShadowLooper.idleMainLooper();
        list.layout(0, 0, 1080, 4000);
        ViewGroup channels = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.channelContainer);
        // Five channels, two a line.
        assertEquals(3, channels.getChildCount());
        // Each child of the container is a row of channels; the first child of the first row is
        // the first channel's label.
        TextView first = (TextView) ((ViewGroup) channels.getChildAt(0)).getChildAt(0);
        assertEquals("微信扫码", first.getText().toString());
        first.performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        // The picked channel reaches the charge screen as the parcelable extra data.
        assertEquals("QR1", ((ChargeAccount) next.getParcelableExtra("data")).getChannelId());
        assertTrue(((RechargeFragment) shown).isChargeStarted());
    }
}
