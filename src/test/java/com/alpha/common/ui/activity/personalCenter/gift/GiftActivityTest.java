/*
 * Runs the gift centre screen against data from PromoAgentTestSupport, for a user signed in with a
 * phone number. Each test waits for the task list and taps a task row to expand it into its
 * sub-tasks. It then presses a sub-task's button. A claimable one is claimed, bringing up the
 * success fragment, the claimed status and the new balance. One that needs a phone check starts
 * the SMS verification screen instead. texts() gathers every string under a view so the waits can
 * match on text.
 */
package com.alpha.common.ui.activity.personalCenter.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The gift centre screen of the account tab: tasks listed, a task opened and claimed, a phone-checked task sent to the SMS check. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PromoAgentTestSupport.start();
        PromoAgentTestSupport.signInWithPhone(context, "giftscreen", "13900139000");
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    @Test
    public void aTaskIsOpenedAndClaimedOnTheGiftScreen() throws Exception {
        GiftActivity screen = Robolectric.buildActivity(GiftActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // waitUntil returns whether the condition came true, so a timeout fails this assert
        // instead of letting the test run on.
        assertTrue(PromoAgentTestSupport.waitUntil(() -> texts(list).contains("每日任务礼金")));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
        // Tapping item_layout expands the task, and its sub-task line shows up in the list.
        assertTrue(PromoAgentTestSupport.waitUntil(() -> texts(list).contains("当日投注满100元")));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Button labels count, because a Button is a TextView.
        assertTrue(texts(row).contains("领取"));

        row.findViewById(R.id.item_button).performClick();
        // Both the success fragment and the claimed label must appear before the balance is read,
        // and it then shows 8.00.
        assertTrue(PromoAgentTestSupport.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("tg_gift_center_success") != null
                && texts(list).contains("已领取")));
        assertEquals("8.00", ((TextView) screen.findViewById(R.id.balance_text)).getText().toString());
    }

    @Test
    public void aPhoneCheckedTaskOpensTheSmsCheck() throws Exception {
        GiftActivity screen = Robolectric.buildActivity(GiftActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(PromoAgentTestSupport.waitUntil(() -> texts(list).contains("绑定手机送礼金")));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_layout).performClick();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> texts(list).contains("绑定手机号")));
        // The phone-checked sub-task's button starts the verification screen instead of claiming.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_button).performClick();

        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ReceiveVerificationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("G2-1", started.getStringExtra("id"));
        assertEquals("G2", started.getStringExtra("targetId"));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first: a view's own text comes first, then its children's in order. EditText and
        // Button count too, since both extend TextView.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
