/*
 * Opens TrendActivity for lottery 1 (code "ssc") and checks its trend grid against the local
 * GameServer's seeded draws: each row is a period cell followed by ten cells for the numbers 0 to
 * 9. In a row, the drawn number's cell carries the hit background and every other cell holds the
 * number of periods since that number last came up at the selected position. Switching the
 * position tab rebuilds the grid for that position.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.trend.TrendActivity;
import com.alpha.origin.entity.trend.TrendItem;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TrendTest {

    @Before
    public void setUp() throws Exception {
        BettingTestSupport.start();
    }

    @After
    public void tearDown() {
        BettingTestSupport.stop();
    }

    @Test
    public void theTrendShowsEachPositionsHitsAndHowLongEachNumberHasBeenMissing() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendActivity.class)
                .putExtra("id", "1").putExtra("name", "重庆时时彩").putExtra("code", "ssc");
        TrendActivity activity = Robolectric.buildActivity(TrendActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_trend);
        // the answer may arrive on another thread: wait for it, a few seconds at most
        for (int i = 0; i < 250 && grid.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        CommonTabLayout tabs = activity.findViewById(R.id.tab_layout);
        // One tab for each of the five positions of a draw.
        assertEquals(5, tabs.getTabCount());
        // a header row and the six seeded periods, oldest first, each a period cell and numbers 0 to 9
        assertEquals(7 * 11, grid.getAdapter().getCount());
        // Row 6 is the last period, since row 0 is the header.
        assertEquals("20261214006", cell(grid, 6, 0).getText());
        // first position of the last period drew 3; 1 was last drawn two periods before
        assertEquals(R.drawable.hit_ball_bg, cell(grid, 6, 1 + 3).getTextBgResId());
        assertEquals("2", cell(grid, 6, 1 + 1).getText());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // second position: 8 drawn last, 2 missing for the last three periods
        assertEquals("8", cell(grid, 6, 1 + 8).getText());
        assertEquals(R.drawable.hit_ball_bg, cell(grid, 6, 1 + 8).getTextBgResId());
        // 2 has been missing for three periods at the second position, so its cell reads 3.
        assertEquals("3", cell(grid, 6, 1 + 2).getText());
    }

    private static TrendItem cell(GridView grid, int row, int column) {
        // Eleven cells per row, so row 6, column 4 is item 70.
        return (TrendItem) grid.getAdapter().getItem(row * 11 + column);
    }
}
