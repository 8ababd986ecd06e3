/*
 * Builds a selection panel from a one-row group of three balls, hosts it in a bare
 * FragmentActivity, sets a limit of two and clicks every ball. The listener records each ball that
 * gets through. The test then expects only the first two to reach onPositionNumberSelected and the
 * third to raise the limit toast.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.betting.BetGroup;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.betting.fragment.BetSelectionFragment;

/** Picking balls on the selection panel, up to the play's limit. */
@RunWith(RobolectricTestRunner.class)
public class BallSelectionTest {

    @Test
    public void aBallPastThePlaysLimitIsRefusedWithTheLimitMessage() {
        // Gson builds the row from JSON: a row name, five columns and the balls "0", "1" and "2".
        BetGroup row = new Gson().fromJson("{\"rowName\":\"万位\",\"numColumns\":5,\"ballEntityList\":"
                + "[{\"text\":\"0\"},{\"text\":\"1\"},{\"text\":\"2\"}]}", BetGroup.class);
        BetSelectionFragment panel = BetSelectionFragment.newInstance(false, List.of(row), null, 0, 0, "ssc");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the listener and the
        // limit are set.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        List<Integer> picked = new ArrayList<>();
        // Only onPositionNumberSelected records anything; the other callbacks are left empty.
        panel.setListener(new BetSelectionFragment.BetSelectionListener() {
            @Override
            public void onOperatorToggled(int position) {
            }

            @Override
            public void onPositionNumberSelected(int row, int ball) {
                picked.add(ball);
            }

            @Override
            public void reloadPlays() {
            }
        });
        // With setBetColumn(2), the third click is the one refused, as the 2 in the toast shows.
        panel.setBetColumn(2);
        View root = activity.findViewById(android.R.id.content);
        // An exact 1080x1920 layout makes the RecyclerView bind its first row, and the idle runs
        // any pending posts, so the view holder at position 0 can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        ViewGroup balls = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ball_grid);
        for (int i = 0; i < 3; i++) {
            // Clicks each ball's container in order 0, 1, 2.
            balls.getChildAt(i).findViewById(R.id.container).performClick();
        }
        // The third click added nothing to picked, and the limit message became the latest toast.
        assertEquals(List.of(0, 1), picked);
        assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
    }
}
