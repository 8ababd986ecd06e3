/*
 * Shows a paged list of betting records for a chosen time range, asking a BettingRecordLoader for
 * each page and drawing the reply it returns through onRecordsLoaded. initView creates the
 * presenter, the list and today's range, then requests page 1. After that, the type menu, the two
 * date pickers, pull-to-refresh and end-of-list scrolling each send a new request built from the
 * current startTime and endTime. Pages hold 20 rows and pageIndex tracks the last page asked for.
 * The loading, loadingMore and noMoreData flags are set before refresh and paging requests and
 * cleared in onRecordsLoaded, so those requests do not overlap.
 */
package com.alpha.common.ui.fragment.banker;

import base.BaseFragment;

import app.captcha.ViewUtils;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.alpha.book.R;

import popup.PopupBuilder;
import popup.PopupItem;

import com.alpha.book.databinding.FragmentBettingRecordBinding;

import adapter.BettingRecordAdapter;

import paging.FooterAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import listener.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.LotteryOrderItem;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import util.DateUtils;
import util.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

public class BettingRecordFragment extends BaseFragment<FragmentBettingRecordBinding> implements BettingRecordView, View.OnClickListener {

    private BettingRecordAdapter adapter;


    /**
     * Start of the queried range, formatted to the second for requests and to the minute for
     * labels; the start picker edits this same object in place, and the end picker uses it as its
     * lower bound.
     */
    private Calendar startTime;

    /**
     * End of the queried range; its seconds are set to 59 after a range or end is chosen, so a
     * range ending at 14:30 is queried up to 14:30:59.
     */
    private Calendar endTime;

    private FooterAdapter footerAdapter;

    /**
     * Page of the last request, starting at 1; loadMore raises it before asking, and
     * onRecordsLoaded multiplies it by 20 to decide noMoreData.
     */
    private int pageIndex = 1;
    /**
     * Created in initView; every load goes through it, and onDestroyView releases its pending
     * requests.
     */
    public BettingRecordLoader presenter;

    /**
     * Sent unchanged with every request; the presenter puts it in the query's status field.
     */
    private final String keyword = "";

    /**
     * Set only by loadFirstPage and cleared by the next reply, so a second pull-to-refresh cannot
     * send a duplicate page-1 request.
     */
    private boolean loading = false;
    /**
     * Set by loadMore and cleared by the next reply, so scrolling cannot ask for the same next
     * page twice.
     */
    private boolean loadingMore = false;
    /**
     * Set once a reply shows the total fits in the pages loaded so far; while set, loadMore does
     * nothing.
     */
    private boolean noMoreData = false;
    /**
     * Filled from the "id" argument; the presenter sends it as the query's room id.
     */
    private String lotteryId = "";
    /**
     * Filled from the "targetId" argument and left null when there are no arguments; the presenter
     * sends it as the query's lottery id.
     */
    private String targetId;

    private void onRefresh() {
        if (!loading) loadFirstPage();
    }

    /**
     * Resets paging and requests page 1 as a replacement load; it returns at once while a
     * first-page load is pending or before initView has created the presenter.
     */
    private void loadFirstPage() {
        if (loading || presenter == null) return;
        pageIndex = 1;
        loading = true;
        noMoreData = false;
        presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, pageIndex, 20, false);
    }


    private void initDates() {
        // 默认：今日
        binding.typeText.setText(R.string.today_profit);
        // Today from midnight to now; normalizeRange then sets the seconds before the labels are
        // drawn, so opening the screen at 09:15:20 gives an end of 09:15:59.
        startTime = DateUtils.startOfToday();
        endTime = Calendar.getInstance();
        normalizeRange();
        binding.startText.setText(DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm"));
        binding.endText.setText(DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        // Pull-to-refresh reloads page 1 only when no first-page load is pending.
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new BettingRecordAdapter();
        // The RecyclerView is given the footer adapter, which wraps the record adapter with the
        // paging footer layout; row data still goes to the record adapter.
        footerAdapter = new FooterAdapter(R.layout.layout_footer_paging, adapter);
        binding.recyclerView.setAdapter(footerAdapter);

        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.colorDivide)
                .sizeResId(R.dimen.divider_height)
                .marginResId(R.dimen.divider_margin, R.dimen.divider_margin)
                .build());


        binding.recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Scrolling near the end asks for the next page unless one is already in flight;
                // loadMore also stops once noMoreData is set.
                if (!loadingMore) loadMore();
            }
        });
    }

    private void showTypeMenu() {
        PopupBuilder builder = new PopupBuilder(requireActivity());
        builder.setWidth(-1);
        builder.setBackgroundResource(R.drawable.menu_bg);
        builder.setDividerColor(ContextCompat.getColor(requireActivity(), R.color.banker_line_color));
        builder.setOnItemClickListener((p, v, pos, id, item) -> onTypeSelected(p, v, pos, id, item));

        List<PopupItem> items = new ArrayList<>();
        // These type numbers, 1 to 6, are the values onTypeSelected switches on, so each number
        // here needs its matching case there.
        items.add(new PopupItem(1, getString(R.string.today_profit)));
        items.add(new PopupItem(2, getString(R.string.yesterday_profit)));
        items.add(new PopupItem(3, getString(R.string.week_profit)));
        items.add(new PopupItem(4, getString(R.string.month_profit)));
        items.add(new PopupItem(5, getString(R.string.last_month_profit)));
        items.add(new PopupItem(6, getString(R.string.year_profit)));

        builder.setItems(items);
        builder.setModal(false);
        builder.show(binding.typeText);
    }

    /**
     * 选择筛选条件
     */
    private void onTypeSelected(AdapterView<?> parent, View view, int position, long id, PopupItem item) {
        // Each case sets the label and range, resets pageIndex and noMoreData, and requests page 1
        // directly without touching the loading flags. The request strings are built before
        // normalizeRange runs, so its second values take effect in later loads of the same range,
        // such as load-more. Any type outside 1 to 6 does nothing.
        switch (item.type) {
            case 1:
                binding.typeText.setText(R.string.today_profit);
                startTime = DateUtils.startOfToday();
                pageIndex = 1;
                binding.startText.setText(DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm"));
                endTime = Calendar.getInstance();
                binding.endText.setText(DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm"));
                presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, 1, 20, false);
                normalizeRange();
                noMoreData = false;
                break;

            case 2:
                binding.typeText.setText(R.string.yesterday_profit);
                startTime = DateUtils.startOfYesterday();
                pageIndex = 1;
                binding.startText.setText(DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm"));
                endTime = DateUtils.endOfYesterday();
                binding.endText.setText(DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm"));
                presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, 1, 20, false);
                normalizeRange();
                noMoreData = false;
                break;

            case 3:
                binding.typeText.setText(R.string.week_profit);
                startTime = DateUtils.startOfWeek();
                pageIndex = 1;
                binding.startText.setText(DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm"));
                endTime = Calendar.getInstance();
                binding.endText.setText(DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm"));
                presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, 1, 20, false);
                normalizeRange();
                noMoreData = false;
                break;

            case 4:
                binding.typeText.setText(R.string.month_profit);
                startTime = DateUtils.startOfMonth();
                pageIndex = 1;
                binding.startText.setText(DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm"));
                endTime = DateUtils.endOfMonth();
                binding.endText.setText(DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm"));
                presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, 1, 20, false);
                normalizeRange();
                noMoreData = false;
                break;
            case 5:
                binding.typeText.setText(R.string.last_month_profit);
                startTime = DateUtils.startOfPastMonth();
                pageIndex = 1;
                binding.startText.setText(DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm"));
                // This range runs from the start of the past month up to the current moment.
                endTime = Calendar.getInstance();
                binding.endText.setText(DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm"));
                presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, 1, 20, false);
                normalizeRange();
                noMoreData = false;
                break;
            case 6:
                binding.typeText.setText(R.string.year_profit);
                startTime = DateUtils.startOfYear();
                pageIndex = 1;
                binding.startText.setText(DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm"));
                endTime = DateUtils.endOfYear();
                binding.endText.setText(DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm"));
                presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, 1, 20, false);
                normalizeRange();
                noMoreData = false;
                break;
        }
    }

    private void onStartDateSelected(Date date, View v) {
        // A start after the current end is rejected with a toast, and the range and list stay as
        // they are.
        if (date.getTime() > endTime.getTimeInMillis()) {
            ToastUtils.show(R.string.exceed_end_date, requireContext());
        } else {
            // Editing startTime in place also changes the lower bound seen by the end picker,
            // since both use the same object.
            startTime.setTime(date);
            pageIndex = 1;
            binding.startText.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
            presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, 1, 20, false);
        }
    }

    private void onEndDateSelected(Date date, View v) {
        // An end before the current start is rejected with a toast, and nothing else changes.
        if (date.getTime() < startTime.getTimeInMillis()) {
            ToastUtils.show(R.string.less_start_date, requireContext());
        } else {
            endTime.setTime(date);
            pageIndex = 1;
            // Seconds are forced to 59 after setTime, so picking 14:30 queries through 14:30:59,
            // while the label shows the picked minute.
            endTime.set(Calendar.SECOND, 59);
            binding.endText.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
            presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, 1, 20, false);
        }
    }

    private void loadMore() {
        // Returns without a request while a page is in flight or after the last page; otherwise
        // the next page is requested as an append.
        if (loadingMore || noMoreData) return;
        loadingMore = true;
        pageIndex++;
        presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, pageIndex, 20, true);
        // The footer shows its loading state only when rows are already listed; onRecordsLoaded
        // turns it off for load-more replies.
        footerAdapter.showLoading(adapter.getItemCount() > 0);
    }

    /**
     * Widens the range to whole minutes: the start moves to second 0 and the end to second 59.
     */
    private void normalizeRange() {
        startTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.SECOND, 59);
    }

    @Override
    public FragmentBettingRecordBinding createViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentBettingRecordBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        binding.endText.setOnClickListener(this);
        binding.startText.setOnClickListener(this);
        binding.typeText.setOnClickListener(this);

        // Order matters: the presenter is created before the list listeners that use it are
        // installed, and initDates must run before the request because startTime and endTime are
        // null until then.
        pageIndex = 1;
        presenter = new BettingRecordPresenter(requireContext(), this);
        initRecyclerView();
        initDates();
        presenter.loadRecords(keyword, DateUtils.format(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.format(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), targetId, lotteryId, pageIndex, 20, false);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.startText.getId()) {
            // noMoreData is cleared when a picker opens, before any date is chosen, so paging can
            // resume even if the picker is dismissed.
            noMoreData = false;
            // 开始时间最早可选三个月前
            Calendar minDate = Calendar.getInstance();
            // The lower bound is three months before now at second 0; the upper bound is the
            // current end.
            minDate.add(Calendar.MONTH, -3);
            minDate.set(Calendar.SECOND, 0);
            showDatePicker(startTime, minDate, endTime, this::onStartDateSelected);
        } else if (view.getId() == binding.endText.getId()) {
            noMoreData = false;
            // The end picker is bounded by the current start and by the present moment.
            showDatePicker(endTime, startTime, Calendar.getInstance(), this::onEndDateSelected);
        } else if (view.getId() == binding.typeText.getId()) {
            showTypeMenu();
        }
    }

    private void showDatePicker(Calendar target, Calendar minDate, Calendar maxDate, OnTimeSelectListener listener) {
        // This zeroes the seconds of the Calendar passed in, which is startTime or endTime itself,
        // so opening the end picker leaves endTime at second 0 until an end is chosen.
        target.set(Calendar.SECOND, 0);
        // The type flags show year, month, day, hour and minute and hide seconds; the listener
        // receives the chosen Date.
        TimePickerBuilder builder = new TimePickerBuilder(requireActivity(), listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setContentTextSize(16)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(R.color.view_bg_color)
                .setSubmitColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite))
                .setCancelColor(ContextCompat.getColor(requireActivity(), R.color.txt_two_color))
                .setTitleBgColor(ContextCompat.getColor(requireActivity(), R.color.banker_btn_normal_color))
                .setBgColor(ContextCompat.getColor(requireActivity(), R.color.banker_btn_normal_color))
                .setDate(target)
                .setRangDate(minDate, maxDate)
                .setLabel(getString(R.string.date_year), getString(R.string.date_month), getString(R.string.date_day), getString(R.string.date_hours), getString(R.string.date_minutes), getString(R.string.date_seconds))
                .isCenterLabel(true)
                .isDialog(false);
        builder.build().show();
    }

    @Override
    public void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys give null here, replacing the field's initial value.
            lotteryId = args.getString("id");
            targetId = args.getString("targetId");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's pending requests and its view reference, so no reply reaches a
        // destroyed layout.
        if (presenter != null) presenter.onDestroy();
    }


    @Override
    public void onRecordsLoaded(int total, List<LotteryOrderItem> records, boolean plus) {
        // Every reply, including the empty one sent after a failure, clears both flags and the
        // refresh spinner, so the next refresh or page can run.
        loading = false;
        loadingMore = false;
        binding.refreshLayout.setRefreshing(false);

        if (plus) {
            footerAdapter.showLoading(false);
        }

        // 判断是否还有更多数据
        if (total <= (pageIndex * 20)) {
            // With pages of 20 and a total of 45, page 2 gives 45 > 40 so paging goes on, and page
            // 3 gives 45 <= 60 so it stops; a total of 0, as in the presenter's empty reply, stops
            // paging at once.
            noMoreData = true;
        }

        // A null list and an empty list that is not a load-more are handled alike: the list is
        // hidden and a toast is shown. Rows from an earlier load are not cleared.
        if (records != null) {
            // An empty load-more reply falls through both branches and leaves the list as it is.
            if (records.size() > 0) {
                ViewUtils.setVisible(binding.recyclerView, true);
                if (adapter != null) {
                    if (plus) {
                        // Load-more appends its rows; any other reply replaces the whole list.
                        adapter.addData(records);
                    } else {
                        adapter.setData(records);
                    }
                }
            } else if (!plus) {
                ViewUtils.setVisible(binding.recyclerView, false);
                ToastUtils.show(R.string.no_data_found, requireActivity());
            }
        } else {
            ViewUtils.setVisible(binding.recyclerView, false);
            ToastUtils.show(R.string.no_data_found, requireActivity());
        }
    }
}
