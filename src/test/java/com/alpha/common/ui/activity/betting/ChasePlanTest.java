/*
 * Hosts the two chase-plan fragments, BetInputFragment with one multiple for every period and
 * JalveDorFragment with a multiple that doubles, in a bare FragmentActivity against the local
 * GameServer, each given a stake of 2 and lottery id 1. Each fragment reports the plan's period
 * count and total through a listener, which the tests store in two one-element arrays and poll
 * until they reach the expected pair, then check the multiple of each planned bet.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alpha.book.R;
import com.alpha.origin.entity.betting.Bet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.jalvedor.BetInputFragment;
import app.jalvedor.JalveDorFragment;

/** Chase plans: the coming periods of a lottery, each with its multiple, and the plan's total. */
@RunWith(RobolectricTestRunner.class)
public class ChasePlanTest {

    /**
     * One-element arrays let the listener lambdas write them; -1 marks that the listener has not
     * fired yet.
     */
    private final double[] total = {-1};
    private final int[] periods = {-1};

    @Before
    public void setUp() throws Exception {
        BettingTestSupport.start();
    }

    @After
    public void tearDown() {
        BettingTestSupport.stop();
    }

    /**
     * The arguments give a stake ("value") of 2 and lottery id "1"; commitNow attaches the
     * fragment synchronously so requireView works straight after.
     */
    private static <T extends Fragment> T host(T fragment) {
        Bundle args = new Bundle();
        args.putDouble("value", 2);
        args.putString("id", "1");
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Polls for up to 250 rounds of 20 ms until the count matches and the total is within 0.001;
     * on timeout it returns silently and the assertions that follow report the mismatch.
     */
    private void waitFor(int count, double sum) throws InterruptedException {
        for (int i = 0; i < 250 && (periods[0] != count || Math.abs(total[0] - sum) > 0.001); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void aFixedMultipleChaseCostsStakeTimesMultipleForEachPeriod() throws InterruptedException {
        BetInputFragment plan = host(new BetInputFragment());
        plan.setValueListener((length, sum) -> {
            periods[0] = length;
            total[0] = sum;
        });
        EditText multiple = plan.requireView().findViewById(R.id.multiple_input);
        EditText count = plan.requireView().findViewById(R.id.count_input);
        // with no count yet the plan holds the current period alone
        waitFor(1, 0);
        multiple.setText("3");
        // One period at stake 2 and multiple 3 costs 6.
        waitFor(1, 6);
        // the first count typed after set-up is taken as the code's own and loads nothing
        count.setText("5");
        count.setText("4");
        // Four periods at 2 × 3 each cost 24.
        waitFor(4, 24);
        assertEquals(4, plan.getRecords().size());
        for (Bet bet : plan.getRecords()) {
            assertEquals(3, bet.getMultiple());
        }
        assertEquals(24.0, total[0], 0.001);
    }

    @Test
    public void aDoublingChaseDoublesTheMultipleAfterEachGroupOfPeriods() throws InterruptedException {
        JalveDorFragment plan = host(new JalveDorFragment());
        plan.setListener((count, value) -> {
            periods[0] = count;
            total[0] = value;
        });
        EditText every = plan.requireView().findViewById(R.id.first_input);
        EditText start = plan.requireView().findViewById(R.id.second_input);
        EditText factor = plan.requireView().findViewById(R.id.third_input);
        EditText count = plan.requireView().findViewById(R.id.fourth_input);
        waitFor(1, 0);
        // A new multiple every 2 periods, starting at 1 and multiplied by 2; the count is typed
        // twice for the same reason as in the fixed-multiple test.
        every.setText("2");
        start.setText("1");
        factor.setText("2");
        count.setText("5");
        count.setText("6");
        waitFor(6, 28);
        List<Integer> multiples = new ArrayList<>();
        for (Bet bet : plan.getItems()) {
            multiples.add(bet.getMultiple());
        }
        // Six periods in groups of two give multiples 1, 1, 2, 2, 4, 4, summing to 14, times the
        // stake of 2 is 28.
        assertEquals(List.of(1, 1, 2, 2, 4, 4), multiples);
        assertEquals(28.0, total[0], 0.001);
    }
}
