/*
 * Opens DragonActivity against the local GameServer and checks that its list holds a row only for
 * a lottery whose latest draws repeat a trait, naming the lottery, the position and trait, and the
 * length of the streak.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.dragon.DragonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DragonTest {

    @Before
    public void setUp() throws Exception {
        BettingTestSupport.start();
    }

    @After
    public void tearDown() {
        BettingTestSupport.stop();
    }

    @Test
    public void theLongDragonTabListsTheStreaksThatTheDrawsMake() throws InterruptedException {
        DragonActivity activity = Robolectric.buildActivity(DragonActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // the answer may arrive on another thread: wait for it, a few seconds at most
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // measure(0, 0) passes UNSPECIFIED specs; the layout that follows binds the rows, without
        // which findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // 北京赛车's last champions 2, 10 (after 3) are even twice in a row; 重庆时时彩's last sums
        // (14, 25 ...) repeat neither size nor parity, so it has no dragon
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("北京赛车", ((TextView) first.itemView.findViewById(R.id.title_text)).getText().toString());
        // The subtitle names the position and the repeated trait, and the value text gives the
        // streak length of 2.
        assertEquals("冠军 双", ((TextView) first.itemView.findViewById(R.id.subtitle_text)).getText().toString());
        assertEquals("连开2期", ((TextView) first.itemView.findViewById(R.id.value_text)).getText().toString());
    }
}
