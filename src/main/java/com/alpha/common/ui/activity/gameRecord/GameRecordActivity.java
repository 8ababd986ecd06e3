/*
 * Hosts one bet-record page and keeps three filters for it: the status picked in a radio group, a
 * buy-time range and a lottery. A status change builds a new page carrying all the current
 * filters. A range or lottery change only asks the current page to requery through updateQuery.
 * The fragment field always points at the page last shown, so those updates reach it. The lottery
 * choices arrive asynchronously and are appended after the fixed "all lotteries" entry.
 */
package com.alpha.common.ui.activity.gameRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityGameRecordBinding;
import com.alpha.origin.entity.betting.BetEntry;
import com.alpha.origin.entity.betting.LotteryGroup;
import com.alpha.origin.entity.lottery.LotteryListEntity;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.base.BaseActivity;
import app.lottery.order.BettingRecordFragment;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.DateUtils;
import util.RequestHeaders;

/**
 * Game records as a screen of its own: the lottery bet-record page by status (all, won, lost),
 * narrowed to a buy-time range and a lottery.
 */
public class GameRecordActivity extends BaseActivity {

    private ActivityGameRecordBinding binding;
    private BettingRecordFragment fragment;
    /** The page's "begin", "end" and "id" arguments; null leaves that filter off. */
    private String begin, end, lotteryId;
    /**
     * Lottery ids in spinner order, offset by one: the id at index i belongs to spinner position i
     * + 1, because position 0 is "all lotteries".
     */
    private final List<String> lotteryIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tg_personal_menu_game_record);
        binding = ActivityGameRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Each status radio button carries its status string as its tag.
        binding.statusGroup.setOnCheckedChangeListener((group, id) -> showStatus((String) group.findViewById(id).getTag()));
        binding.rangeGroup.setOnCheckedChangeListener((group, id) -> pickRange(id));
        ArrayAdapter<String> lotteries = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        lotteries.add(getString(R.string.record_all_lotteries));
        binding.lotterySpinner.setAdapter(lotteries);
        binding.lotterySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to null, which drops the lottery filter. The first automatic
                // selection of position 0 matches the initial null, so it sends no extra query.
                String picked = position == 0 ? null : lotteryIds.get(position - 1);
                if (!TextUtils.equals(picked, lotteryId)) {
                    lotteryId = picked;
                    fragment.updateQuery(begin, end, lotteryId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadLotteries(lotteries);
        // The first page is shown for whichever status button the layout starts checked, with no
        // range and no lottery.
        showStatus((String) findViewById(binding.statusGroup.getCheckedRadioButtonId()).getTag());
    }

    /** A page of one status ("type"), with the summary and its share row, under the current filters. */
    private void showStatus(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("begin", begin);
        args.putString("end", end);
        args.putString("id", lotteryId);
        args.putBoolean("status", true);
        BettingRecordFragment page = new BettingRecordFragment();
        page.setArguments(args);
        // a cancelled bet reloads the list from its first page
        page.setFinishListener(() -> page.updateQuery(begin, end, lotteryId));
        fragment = page;
        getSupportFragmentManager().beginTransaction().replace(R.id.record_container, page).commit();
    }

    /** All time, today, yesterday or this month, as the buy-time bounds the records are sent with. */
    private void pickRange(int checkedId) {
        // Yesterday and this month start from their own day or month; every other choice, all time
        // included, starts at midnight today.
        Calendar from = checkedId == R.id.range_yesterday ? DateUtils.startOfYesterday()
                : checkedId == R.id.range_month ? DateUtils.startOfMonth() : DateUtils.startOfToday();
        Calendar to = (Calendar) from.clone();
        // The end is one unit past the start: today runs from midnight to the next midnight, and
        // this month runs from its first day to the first day of the next month.
        to.add(checkedId == R.id.range_month ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
        // All time discards both computed bounds and sends null for begin and end.
        boolean all = checkedId == R.id.range_all;
        begin = all ? null : DateUtils.format(from.getTime(), "yyyy-MM-dd HH:mm:ss");
        end = all ? null : DateUtils.format(to.getTime(), "yyyy-MM-dd HH:mm:ss");
        fragment.updateQuery(begin, end, lotteryId);
    }

    /** The hall's lotteries, after "all lotteries", as the lottery filter's choices. */
    private void loadLotteries(ArrayAdapter<String> lotteries) {
        ApiClient.getInstance().getService()
                .getLotteryList(getString(R.string.appId), RequestHeaders.build(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LotteryListEntity>(this) {
                    @Override
                    public void onSuccess(LotteryListEntity result) {
                        if (result == null || result.getLotteryList() == null) {
                            return;
                        }
                        for (LotteryGroup group : result.getLotteryList()) {
                            // A group with no list counts as empty instead of failing the loop.
                            for (BetEntry entry : group.getLotteryList() == null ? new ArrayList<BetEntry>() : group.getLotteryList()) {
                                lotteryIds.add(entry.getLotteryId());
                                lotteries.add(entry.getLotteryName());
                            }
                        }
                    }
                });
    }
}
