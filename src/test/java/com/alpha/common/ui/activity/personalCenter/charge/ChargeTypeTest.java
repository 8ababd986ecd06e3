package com.alpha.common.ui.activity.personalCenter.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;
import com.alpha.origin.entity.charge.ChargeAccount;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import core.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ChargeTypeTest {

    private static int run;
    private ActivityController<ChargeTypeActivity> controller;

    @Before
    public void setUp() throws Exception {
        PaymentTestSupport.start("chtype" + (++run), "1234");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaymentTestSupport.stop();
    }

    private ChargeTypeActivity open() {
        controller = Robolectric.buildActivity(ChargeTypeActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            PaymentTestSupport.idle();
        }
        return controller.get();
    }

    private static RecyclerView list(ChargeTypeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View group(ChargeTypeActivity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The channel cells of an opened group, in order. */
    private static ArrayList<TextView> channels(View group) {
        ArrayList<TextView> cells = new ArrayList<>();
        ViewGroup container = group.findViewById(R.id.channelContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) container.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                cells.add((TextView) line.getChildAt(j));
            }
        }
        return cells;
    }

    @Test
    public void aBankChannelOpensTheChargePageWithThatChannel() {
        ChargeTypeActivity activity = open();
        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertEquals("银行卡转账", ((TextView) group(activity, 0).findViewById(R.id.groupName)).getText().toString());
        assertEquals(View.GONE, group(activity, 0).findViewById(R.id.channelContainer).getVisibility());

        group(activity, 0).findViewById(R.id.groupHeader).performClick();
        PaymentTestSupport.idle();
        ArrayList<TextView> cells = channels(group(activity, 0));
        assertEquals(1, cells.size());
        assertEquals("中国工商银行", cells.get(0).getText().toString());

        cells.get(0).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("银行卡转账", next.getStringExtra("title"));
        assertEquals("yhkzz", next.getStringExtra("code"));
        ChargeAccount channel = next.getParcelableExtra("data");
        assertEquals("B1", channel.getCompanyAccountId());
        assertFalse(next.hasExtra("name"));
    }

    @Test
    public void aChannelWithAnExchangeRateOpensTheDigitalPageWithItsWholeGroup() {
        ChargeTypeActivity activity = open();
        group(activity, 2).findViewById(R.id.groupHeader).performClick();
        PaymentTestSupport.idle();
        channels(group(activity, 2)).get(0).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DigitalChargeActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<ChargeAccount> all = next.getParcelableArrayListExtra("data");
        assertEquals(2, all.size());
        assertEquals("COIN1", ((ChargeAccount) next.getParcelableExtra("value")).getChannelId());
        assertNull(next.getStringExtra("amount_type"));
    }

    @Test
    public void theArrowOpensEveryGroupThenClosesThemAll() throws Exception {
        ChargeTypeActivity activity = open();
        group(activity, 1).findViewById(R.id.groupHeader).performClick();
        PaymentTestSupport.idle();
        assertEquals(5, channels(group(activity, 1)).size());

        // With one group open, the arrow closes every open group.
        activity.findViewById(R.id.arrowIcon).performClick();
        PaymentTestSupport.idle();
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, group(activity, i).findViewById(R.id.channelContainer).getVisibility());
        }

        Thread.sleep(1100);
        activity.findViewById(R.id.arrowIcon).performClick();
        PaymentTestSupport.idle();
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, group(activity, i).findViewById(R.id.channelContainer).getVisibility());
        }
    }

    /** A group the server lists without channels stays shut, and the arrow still closes every group and opens them again. */
    @Test
    public void withAGroupWithoutChannelsTheArrowStillClosesAndOpensEveryGroup() throws Exception {
        PaymentTestSupport.stop();
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        JsonObject empty = new JsonObject();
        empty.addProperty("payTopTypeName", "网银支付");
        empty.addProperty("payTopTypeCode", "wyzf");
        empty.add("onAndOffList", new JsonArray());
        seed.getAsJsonArray("payChannels").add(empty);
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        System.setProperty("standin.seed", file.toString());
        try {
            PaymentTestSupport.start("chtype" + (++run), "1234");
        } finally {
            System.clearProperty("standin.seed");
            Files.delete(file);
        }
        ChargeTypeActivity activity = open();
        assertEquals(5, list(activity).getAdapter().getItemCount());

        for (int visibility : new int[]{View.VISIBLE, View.GONE, View.VISIBLE}) {
            activity.findViewById(R.id.arrowIcon).performClick();
            PaymentTestSupport.idle();
            for (int i = 0; i < 4; i++) {
                assertEquals(visibility, group(activity, i).findViewById(R.id.channelContainer).getVisibility());
            }
            Thread.sleep(1100);
        }
    }

    @Test
    public void handsFreeRechargeWaitsForAFundPassword() {
        ChargeTypeActivity activity = open();
        AppConfig.fundPasswordSetting.set(false, activity);
        activity.findViewById(R.id.fundButton).performClick();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AppConfig.fundPasswordSetting.set(true, activity);
        activity.findViewById(R.id.fundButton).performClick();
        assertEquals(HandsFeeRechargeActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
