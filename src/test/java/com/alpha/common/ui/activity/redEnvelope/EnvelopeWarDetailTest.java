/*
 * Opens the grab-records screen of a red-envelope war packet by id and type, and checks the
 * header, the summary line and the records list, including a second page loaded on scroll. Each
 * screen is built from an explicit intent. The open helper waits until the summary text is filled
 * before the test reads anything.
 */
package com.alpha.common.ui.activity.redEnvelope;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The grab records of one red-envelope war packet. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeWarDetailTest {

    @Before
    public void setUp() throws Exception {
        PaymentTestSupport.start("waruser", "123456");
    }

    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    /**
     * Builds the screen with the id and type extras, then polls until the summary TextView is
     * non-empty, taking that as the sign the packet has loaded; it tries up to 250 rounds of 20
     * ms.
     */
    private EnvelopeWarDetailActivity open(String id, String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvelopeWarDetailActivity.class)
                .putExtra("id", id).putExtra("type", type);
        EnvelopeWarDetailActivity screen = Robolectric.buildActivity(EnvelopeWarDetailActivity.class, intent).setup().get();
        TextView summary = screen.findViewById(R.id.summaryText);
        for (int i = 0; i < 250 && summary.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return screen;
    }

    @Test
    public void showsThePacketAndWhoTookItsShares() throws Exception {
        EnvelopeWarDetailActivity screen = open("hb1", "02");
        assertEquals("雷神", ((TextView) screen.findViewById(R.id.nicknameText)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.thunderNumber)).getText().toString());
        // With type 02 the thunder number is visible; in the next test, with type 01, it is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.thunderNumber).getVisibility());
        // The summary reads 5 shares, 3 grabbed, 100.00 in total, 65.62 grabbed; the list holds
        // one row per grab, hence 3 items below.
        assertEquals("共5个，成功3个，总金额100.00，成功金额65.62",
                ((TextView) screen.findViewById(R.id.summaryText)).getText().toString());
        // Only the prefix is checked, so the money text may carry more after the amount.
        assertEquals(true, ((TextView) screen.findViewById(R.id.moneyText)).getText().toString().startsWith("23.45"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aPacketNobodyTookShowsTheEmptyNoticeAndNoThunder() throws Exception {
        EnvelopeWarDetailActivity screen = open("hb2", "01");
        assertEquals(View.GONE, screen.findViewById(R.id.thunderNumber).getVisibility());
        assertEquals("牛牛红包", ((TextView) screen.findViewById(R.id.typeText)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPage() throws Exception {
        EnvelopeWarDetailActivity screen = open("hb3", "01");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        NestedScrollView scroll = screen.findViewById(R.id.scrollView);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 100);
        // The scroll offset is the child's height minus the 100-pixel viewport, the largest
        // possible offset, so the view sits at its very bottom, where the next page is expected to
        // load.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // Waits for exactly 12 rows: the 10 already shown plus 2 from the next page.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != 12; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
