/*
 * Checks the grid form of the play picker. Three play groups carrying only names are given to
 * LotteryPlayFragment, a listener captures the three ints it reports, and the fragment is placed
 * in ChatActivity's container. The grid is measured and laid out at exactly 1080 by 1920 so its
 * cells exist, and the third cell's container is clicked. After the looper runs, a second layout
 * rebinds the cells so the selected indicator can be read.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatActivity;
import com.alpha.origin.entity.betting.BetPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The chat bet slip's play picker in its grid form: a tapped group becomes the play, its first play and value. */
@RunWith(RobolectricTestRunner.class)
public class LotteryPlayTest {

    @Test
    public void aTappedGridCellIsPickedWithItsFirstPlay() {
        ArrayList<BetPlay> groups = new ArrayList<>();
        for (String name : new String[]{"混合", "特码", "波色"}) {
            BetPlay group = new BetPlay();
            group.setPlayName(name);
            groups.add(group);
        }
        // A lambda can capture only effectively final locals, so the listener writes its results
        // into this array.
        int[] picked = new int[3];
        LotteryPlayFragment picker = LotteryPlayFragment.newInstance("pcdd", 0, 1, 1, groups);
        picker.setListener((group, play, value) -> {
            picked[0] = group;
            picked[1] = play;
            picked[2] = value;
        });
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.chatContainer, picker).commitNow();
        RecyclerView grid = controller.get().findViewById(R.id.play_list);
        // Exact measure specs give the grid a real size; without it no cells would be laid out to
        // click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.container).performClick();
        ShadowLooper.idleMainLooper();
        // Lays out again after the click so the rebound cell shows the new selection; otherwise
        // the holder could still show the state from before the click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Index 2 is the third group, 波色, and the two zeros are its first play and the first
        // value.
        assertArrayEquals(new int[]{2, 0, 0}, picked);
        assertTrue(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.indicator).isSelected());
        // Destroys the activity here, since there is no tearDown in this class.
        controller.destroy();
    }
}
