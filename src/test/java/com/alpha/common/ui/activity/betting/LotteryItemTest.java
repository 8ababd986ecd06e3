/*
 * Opens LotteryItemActivity for lottery 2 (code "pk10") and checks that its draw list holds that
 * lottery's three periods from the local GameServer, newest first, each with a grid of its drawn
 * numbers.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.lottery.LotteryItemActivity;
import com.alpha.origin.entity.trend.TrendItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LotteryItemTest {

    @Before
    public void setUp() throws Exception {
        BettingTestSupport.start();
    }

    @After
    public void tearDown() {
        BettingTestSupport.stop();
    }

    @Test
    public void theDrawResultsListTheLotterysPeriodsNewestFirstWithTheirNumbers() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryItemActivity.class)
                .putExtra("id", "2").putExtra("title", "北京赛车").putExtra("code", "pk10");
        LotteryItemActivity activity = Robolectric.buildActivity(LotteryItemActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // the answer may arrive on another thread: wait for it, a few seconds at most
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Laying the list out binds its rows so the first view holder can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("北京赛车", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The period cell wraps the period number in the screen's own prefix and suffix.
        assertEquals("第20261214003期", ((TextView) first.itemView.findViewById(R.id.tv_period)).getText().toString());
        GridView numbers = first.itemView.findViewById(R.id.gv_numbers);
        // A draw of this lottery has ten numbers, and the first one drawn is 2.
        assertEquals(10, numbers.getAdapter().getCount());
        assertEquals("2", ((TrendItem) numbers.getAdapter().getItem(0)).getText());
    }
}
