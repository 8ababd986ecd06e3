/*
 * Shows one lottery's recent draws in a list. onCreate builds the screen and the DrawAdapter, then
 * hands loadDraws a listener that fills the adapter and toggles the empty label. loadDraws is
 * static so another screen can reuse it with its own CompositeDisposable; it asks for the first
 * page of PAGE_SIZE periods off the main thread and delivers the result on it. Every subscription
 * goes into the caller's disposables, which onDestroy clears so no result reaches a finished
 * screen. DrawAdapter picks a cell adapter for each row from the lottery type code it was built
 * with.
 */
package com.alpha.common.ui.activity.lottery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityLotteryItemBinding;
import com.alpha.book.databinding.ItemLotteryDrawBinding;
import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.entity.trend.OpenCodePage;
import com.alpha.origin.network.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapter.DrawDateAdapter;
import app.adapter.LabelAdapter;
import app.adapter.TrendTextAdapter;
import app.base.BaseActivity;
import app.captcha.LotteryHelper;
import app.captcha.ViewUtils;
import app.request.OpenCodeRequest;
import common.BaseListAdapter;
import core.ApiCallback;
import helper.ListUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The draw results of one lottery, opened from the betting screen's menu: its latest periods,
 * newest first, each with its draw time and its drawn numbers in the cells of the lottery's type
 * (zodiac cells for 6HC, trend cells for PK10, plain labels otherwise). Extras: "id" the lottery,
 * "title" its name, "code" its type code.
 */
public class LotteryItemActivity extends BaseActivity {

    /** Periods asked for at once. */
    private static final int PAGE_SIZE = 30;

    /**
     * Holds the draw request's subscription until onDestroy clears it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ActivityLotteryItemBinding binding;
    private DrawAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLotteryItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        String title = getIntent().getStringExtra("title");
        // Falls back to the lottery menu label when no title extra is passed.
        binding.tvTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.menu_lottery) : title);

        // The "code" extra is fixed for the adapter's life and picks each row's cell layout in
        // numbersAdapter.
        adapter = new DrawAdapter(getIntent().getStringExtra("code"));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // The listener runs on the main thread, so it can touch the adapter and views directly;
        // the whole list is replaced and redrawn, and the empty label shows only when there are no
        // draws.
        loadDraws(this, disposables, draws -> {
            adapter.setItems(draws);
            adapter.notifyDataSetChanged();
            ViewUtils.setVisible(binding.tvEmpty, draws.isEmpty());
        });
    }

    /** Takes a lottery's latest draws, newest first (an empty list when there are none). */
    public interface DrawsListener {
        void onDraws(List<BetRecord> draws);
    }

    /**
     * Asks for the latest draws of the lottery in the screen's "id" extra; the draw and trend
     * screens both show them. A failure shows the server's message.
     */
    public static void loadDraws(BaseActivity screen, CompositeDisposable disposables, DrawsListener listener) {
        // Always page 1: only the newest PAGE_SIZE (30) periods are asked for, with no paging
        // beyond them.
        OpenCodeRequest request = new OpenCodeRequest();
        request.setLotteryId(screen.getIntent().getStringExtra("id"));
        request.setCurrent(1);
        request.setSize(PAGE_SIZE);
        // The request runs on the IO scheduler and its callbacks on the main thread, so the
        // listener may update views.
        ApiClient.getInstance().getService()
                .queryOpencodes(screen.getString(R.string.appId), RequestHeaders.build(screen), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<OpenCodePage>(screen) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Adding the subscription to the caller's container is what lets the
                        // caller cancel it when its screen goes away.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(OpenCodePage page) {
                        // A null page and a null list both become an empty list, so the listener
                        // never receives null.
                        listener.onDraws(page == null || page.getList() == null ? new ArrayList<>() : page.getList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        // An empty or missing server message falls back to the generic
                        // request-failed text; the listener is not called on failure, so the
                        // screen keeps whatever it showed.
                        ToastUtils.show(TextUtils.isEmpty(msg) ? screen.getString(R.string.requestFailed) : msg, screen);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clears before super.onDestroy so a pending request is disposed and its callbacks no
        // longer touch this screen's views.
        disposables.clear();
        super.onDestroy();
    }

    /** One row a period: "第…期", the draw time, and the drawn numbers. */
    private static class DrawAdapter extends BaseListAdapter<BetRecord, DrawHolder> {
        /**
         * One instance formats the draw times of every row, all bound on the main thread.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        private final String lotteryCode;

        DrawAdapter(String lotteryCode) {
            this.lotteryCode = lotteryCode;
        }

        @NonNull
        @Override
        public DrawHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DrawHolder(ItemLotteryDrawBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DrawHolder holder, int position) {
            Context context = holder.itemView.getContext();
            BetRecord record = getItem(position);
            // Fills the period number into the PERIOD_FORMAT string resource.
            holder.binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.PERIOD_FORMAT), record.getPeriodNo()));
            // Prize times are epoch milliseconds; zero or a negative value leaves the time blank
            // rather than showing the epoch start.
            holder.binding.tvTime.setText(record.getPrizeTime() > 0 ? timeFormat.format(new Date(record.getPrizeTime())) : "");
            // A new cell adapter is built on every bind, since a recycled holder may have shown a
            // draw of another shape.
            holder.binding.gvNumbers.setAdapter(numbersAdapter(context, record));
        }

        /** The number cells of a draw; a draw without numbers shows none. */
        private ListAdapter numbersAdapter(Context context, BetRecord record) {
            String number = record.getLotteryNumber();
            // Null or empty numbers give an empty label list, so a recycled grid shows no leftover
            // cells.
            if (TextUtils.isEmpty(number)) {
                return new LabelAdapter(context, new ArrayList<>());
            }
            // 6HC draws get DrawDateAdapter, which also receives the prize time, and numbers split
            // by splitSumExpression instead of by commas.
            if (LotteryHelper.is6hcLottery(lotteryCode)) {
                DrawDateAdapter dateAdapter = new DrawDateAdapter(context);
                dateAdapter.setDate(record.getPrizeTime());
                dateAdapter.setItems(LotteryHelper.splitSumExpression(number));
                return dateAdapter;
            }
            if (LotteryHelper.isPk10Lottery(lotteryCode)) {
                // PK10 numbers are split by commas and copied into an ArrayList for
                // TrendTextAdapter.
                return new TrendTextAdapter(context, ListUtils.toArrayList(LotteryHelper.splitCommaList(number)));
            }
            // Every other type shows the comma-separated numbers as plain labels.
            return new LabelAdapter(context, LotteryHelper.splitCommaList(number));
        }
    }

    private static class DrawHolder extends RecyclerView.ViewHolder {
        final ItemLotteryDrawBinding binding;

        /**
         * Keeps the row binding so onBindViewHolder reaches the row's views without lookups.
         */
        DrawHolder(ItemLotteryDrawBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
