/*
 * Loads the lottery types with LotteryListPresenter from the local server, then binds them into a
 * LotteryTypeAdapter on a RecyclerView in a bare activity. It checks one section's contents and a
 * click. The click listener builds its string from two tags on the cell: the section name under
 * R.id.lottery_section and the LotteryInfo as the plain tag, so the adapter must set both. The
 * layout helper sizes each list so its view holders exist.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.lottery.LotteryInfo;
import com.alpha.origin.entity.trend.LotteryType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.adapter.LotteryTypeAdapter;
import app.ui.holder.LotteryTypeViewHolder;

/** The hall by type: the types with their lotteries from the server stand-in, one section per type, a tapped lottery reported with its section. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTypesTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop();
    }

    @Test
    public void eachTypeShowsItsLotteriesAndATappedLotteryIsReported() throws Exception {
        Context context = HomeTestSupport.start();
        List<LotteryType> types = new ArrayList<>();
        // The callback appends the result list. The load is asynchronous, so the test waits until
        // the list is non-empty.
        new LotteryListPresenter(context, result -> types.addAll(result.getList())).loadLotteries();
        assertTrue(HomeTestSupport.waitUntil(() -> !types.isEmpty()));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> tapped = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The section name passed here comes back in the tapped string, followed by a slash and
        // the lottery's name.
        list.setAdapter(new LotteryTypeAdapter(activity, "彩票大厅", types,
                v -> tapped.add(v.getTag(R.id.lottery_section) + "/" + ((LotteryInfo) v.getTag()).getLotteryName())));
        activity.setContentView(list);
        layout(list);

        assertEquals(3, list.getAdapter().getItemCount());
        LotteryTypeViewHolder pk10 = (LotteryTypeViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("北京赛车", pk10.title.getText().toString());
        // The nested list inside a section holder needs its own layout pass before its cells can
        // be found.
        layout(pk10.recyclerView);
        assertEquals(1, pk10.recyclerView.getAdapter().getItemCount());
        View cell = pk10.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("北京赛车", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        cell.performClick();
        assertEquals("彩票大厅/北京赛车", tapped.get(0));
    }

    /**
     * Measures 1080 wide exactly and at most 1920 tall, then lays out at 1080 by 1920.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
    }
}
