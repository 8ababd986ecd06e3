/*
 * Puts a BettingPagerFragment into ChatActivity's container on a GameServer session opened by
 * ChatTestSupport.start, waits for the lottery pages, and taps the first lottery to see which
 * entry reaches the selection listener. Views are measured and laid out at 1080×1920 by hand,
 * since a RecyclerView creates no rows before a layout pass.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatActivity;
import com.alpha.origin.entity.betting.BetEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The chat's bet pages: the lotteries of the server's first type group, a tap picks one to bet on. */
@RunWith(RobolectricTestRunner.class)
public class ChatBetPagesTest {

    @After
    public void tearDown() {
        ChatTestSupport.stop();
    }

    /**
     * Exact specs give the view a fixed size. The looper is idled afterwards so that work posted
     * during layout runs.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTapOnALotteryHandsItToTheBetSlip() throws Exception {
        ChatTestSupport.start("betpages");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        ChatActivity chat = controller.get();
        // A one-slot array lets the lambda record the chosen entry, because a captured local must
        // be effectively final.
        BetEntry[] chosen = new BetEntry[1];
        BettingPagerFragment pages = BettingPagerFragment.newInstance();
        pages.setSelectionListener(entry -> chosen[0] = entry);
        chat.getSupportFragmentManager().beginTransaction().replace(R.id.chatContainer, pages).commitNow();
        ViewPager pager = chat.findViewById(R.id.view_pager);
        ChatTestSupport.waitFor(() -> pager.getAdapter().getCount() > 0);
        // This account's data yields exactly one page.
        assertEquals(1, pager.getAdapter().getCount());
        layOut(pager);
        RecyclerView list = pager.findViewById(R.id.recycler_view);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        // Lottery id 1 is the first lottery the server lists.
        assertEquals("1", chosen[0].getLotteryId());
        controller.destroy();
    }
}
