/*
 * Shows a table of past draws for one lottery, one tab per ball position. onCreate sets up the
 * title and tab listener and asks LotteryItemActivity.loadDraws for the draws. showDraws parses
 * them into the shared fields periods, numbers, lowest and highest, then builds the tabs.
 * showPosition turns those fields into grid cells whenever a tab is picked, so it relies on
 * showDraws having filled them.
 */
package com.alpha.common.ui.activity.trend;

import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityTrendBinding;
import com.alpha.common.ui.activity.lottery.LotteryItemActivity;
import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.entity.trend.TrendItem;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.TrendAdapter;
import app.base.BaseActivity;
import app.captcha.ViewUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import tab.TabEntity;

/**
 * The number trend of one lottery, opened from the betting screen: its latest draws, oldest first,
 * with one tab per ball position. A row is a period and a column a number: where that number was
 * drawn at the position the cell shows it on the hit background, elsewhere it shows how many
 * periods in a row the number has been missing there. The columns run from the smallest to the
 * largest number drawn. Extras: "id" the lottery and "name" its name (the caller also passes "code").
 */
public class TrendActivity extends BaseActivity {

    /**
     * Handed to loadDraws; clearing it in onDestroy disposes whatever subscriptions were added to
     * it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The periods, oldest first, and the numbers drawn in each. */
    private final List<String> periods = new ArrayList<>();
    /**
     * Kept index-aligned with periods: numbers.get(i) holds the draw of periods.get(i) in draw
     * order, so index k is ball position k.
     */
    private final List<List<Integer>> numbers = new ArrayList<>();
    private ActivityTrendBinding binding;
    /**
     * The smallest and largest number over every kept draw, which bound the columns; both stay 0
     * until the first showDraws.
     */
    private int lowest;
    private int highest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTrendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        String name = getIntent().getStringExtra("name");
        binding.tvTitle.setText(TextUtils.isEmpty(name) ? getString(R.string.menu_trend) : name + getString(R.string.menu_trend));
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showPosition(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        LotteryItemActivity.loadDraws(this, disposables, this::showDraws);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /** Takes the draws (newest first, as the server sends them) and shows the first position. */
    private void showDraws(List<BetRecord> draws) {
        periods.clear();
        numbers.clear();
        lowest = Integer.MAX_VALUE;
        highest = Integer.MIN_VALUE;
        int positions = 0;
        // Reversed on a copy so the caller's list keeps its order.
        List<BetRecord> oldestFirst = new ArrayList<>(draws);
        Collections.reverse(oldestFirst);
        for (BetRecord draw : oldestFirst) {
            // Only drawn periods count; the numbers are split on any separator ("," or "+").
            List<Integer> drawn = new ArrayList<>();
            if (!TextUtils.isEmpty(draw.getLotteryNumber())) {
                // Example: "03,15+07" splits into "03", "15" and "07" and gives 3, 15 and 7. A
                // leading separator yields an empty first part, which is skipped, and since only
                // digits survive every number is zero or more.
                for (String part : draw.getLotteryNumber().split("\\D+")) {
                    if (!part.isEmpty()) {
                        int n = Integer.parseInt(part);
                        drawn.add(n);
                        lowest = Math.min(lowest, n);
                        highest = Math.max(highest, n);
                    }
                }
            }
            // A period with nothing parsed gets no row at all.
            if (drawn.isEmpty()) {
                continue;
            }
            periods.add(draw.getPeriodNo());
            numbers.add(drawn);
            // The tab count is the longest draw, so a shorter draw simply has no number at the
            // higher positions.
            positions = Math.max(positions, drawn.size());
        }
        ViewUtils.setVisible(binding.tvEmpty, periods.isEmpty());
        // With no draws the empty label shows, and the tabs and grid stay as they were.
        if (periods.isEmpty()) {
            return;
        }
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (int i = 0; i < positions; i++) {
            tabs.add(new TabEntity(getString(R.string.trend_position_format, i + 1), 0, 0));
        }
        binding.tabLayout.setTabData(tabs);
        showPosition(0);
    }

    /** Fills the table for one ball position: a header row, then one row a period. */
    private void showPosition(int position) {
        // Example: numbers from 1 to 10 give width 10, and the grid gets 11 columns counting the
        // period column.
        int width = highest - lowest + 1;
        List<TrendItem> cells = new ArrayList<>();
        cells.add(new TrendItem(getString(R.string.trend_period_header), 0, 0));
        for (int n = lowest; n <= highest; n++) {
            cells.add(new TrendItem(String.valueOf(n), 0, 0));
        }
        // Fresh counters on each call, so every tab counts its misses from the oldest period.
        int[] missing = new int[width];
        for (int row = 0; row < periods.size(); row++) {
            cells.add(new TrendItem(periods.get(row), 0, 0));
            List<Integer> drawn = numbers.get(row);
            // A draw too short for this position gets Integer.MIN_VALUE, which no parsed number
            // equals, so every column of that row counts one more miss.
            int hit = position < drawn.size() ? drawn.get(position) : Integer.MIN_VALUE;
            for (int n = lowest; n <= highest; n++) {
                // Trace for draws "2,3", "2,1" and "1,3" at position 0, with columns 1 to 3: the
                // rows read 1 hit 1, then 2 hit 2, then hit 1 3.
                if (n == hit) {
                    missing[n - lowest] = 0;
                    cells.add(new TrendItem(String.valueOf(n), R.color.white, R.drawable.hit_ball_bg));
                } else {
                    missing[n - lowest]++;
                    cells.add(new TrendItem(String.valueOf(missing[n - lowest]), 0, 0));
                }
            }
        }
        // Cells were added row by row with the header first, so width + 1 columns line each number
        // up under its header.
        binding.gvTrend.setNumColumns(width + 1);
        binding.gvTrend.setAdapter(new TrendAdapter(this, cells));
    }
}
