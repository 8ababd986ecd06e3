/*
 * Lets the user pick a trade time range and trade types loaded under the "TRADE_TYPE" key, and
 * reports searches to a ScreenListener in one of two forms. While filtered is false, the search
 * button sends a TradeRecordRequest with formatted time strings through onSearch. After
 * setFilterMode(true) it sends a TimeTradeRequest with epoch-millisecond times through
 * onSearchByTime. setFilterMode also hides the type panel and grid and returns a request of its
 * own, and buildTradeQuery builds the string form on demand. Picker callbacks keep the start no
 * later than the end, and every request builder resets seconds on the shared calendars first.
 */
package com.alpha.common.ui.fragment.screen;

import app.captcha.ViewUtils;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.alpha.book.R;

import U.FilterAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentScreenBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.origin.entity.homepage.CheckableItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.request.TradeRecordRequest;
import app.request.TimeTradeRequest;

import util.DateUtils;
import util.ToastUtils;

import y1.DiscountTabFragment;
import y1.Presenter;
import y1.RecordPresenter;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ScreenFragment extends BaseBindingFragment<FragmentScreenBinding> implements DiscountTabFragment, View.OnClickListener {
    private Presenter presenter;
    /**
     * Start of the range, shared and changed in place by the pickers and by every request builder,
     * which set its seconds to 0.
     */
    private Calendar startCalendar;
    /**
     * End of the range. Request builders and onEndPicked set it to second 59, and the picker
     * zeroes it while open.
     */
    private Calendar endCalendar;
    private FilterAdapter adapter;
    private ScreenFragment.ScreenListener listener;

    /**
     * Gathers the values of the checked items in adapter order, with an empty list when there are
     * none. It relies on initView having created the adapter.
     */
    private List<String> getCheckedValues() {
        List<String> result = new ArrayList<>();
        List<CheckableItem> items = adapter.getItems();
        if (items != null) {
            for (CheckableItem item : items) {
                if (item.isChecked()) {
                    result.add(item.getItemValue());
                }
            }
        }
        return result;
    }

    // Selects which request type a search produces: millisecond times when set, formatted strings otherwise.
    private boolean filtered = false;

    @Override
    public void initView() {
        binding.startButton.setOnClickListener(this);
        binding.endButton.setOnClickListener(this);
        binding.resetButton.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);

        // The presenter receives this fragment as its view.
        presenter = new RecordPresenter(requireContext(), this);
        startCalendar = DateUtils.getDefaultStartCalendar();
        // The end keeps the current seconds here; they only become 59 at a search, an end pick or
        // a query build.
        endCalendar = Calendar.getInstance();

        binding.startText.setText(DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm"));
        binding.endText.setText(DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm"));

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext()).colorResId(R.color.divider_color).sizeResId(R.dimen.divider_size).build());
        adapter = new FilterAdapter();
        binding.recyclerView.setAdapter(adapter);
        // Requested after the adapter is attached, so a loaded list can be shown.
        presenter.loadFilterItems("TRADE_TYPE");
    }

    @Override
    public FragmentScreenBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentScreenBinding.inflate(inflater, container, false);
    }

    @Override
    public void onItemsLoaded(List<CheckableItem> items) {
        // Even an empty list replaces the adapter's items, so stale options disappear.
        if (items.size() == 0) {
            ToastUtils.show(R.string.no_filter_items, requireContext());
        }

        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void onStartPicked(Date date, View view) {
        // A start after the current end is refused; equal times are allowed. With an end of
        // 16:00:59, a start of 16:01 is refused and 16:00 is kept.
        if (date.getTime() > endCalendar.getTimeInMillis()) {
            ToastUtils.show(R.string.start_time_after_end_time, requireContext());
        } else {
            startCalendar.setTime(date);
            binding.startText.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
        }
    }

    private void onEndPicked(Date date, View view) {
        // A pick before the current start is refused and endCalendar keeps its old value.
        if (date.getTime() < startCalendar.getTimeInMillis()) {
            ToastUtils.show(R.string.end_time_before_start_time, requireContext());
        } else {
            endCalendar.setTime(date);
            // Puts back second 59, since the picker has no seconds column and showTimePicker
            // cleared it.
            endCalendar.set(Calendar.SECOND, 59);
            binding.endText.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Opens a year-to-minute picker at initialTime, limited to startTime through endTime, and
     * sends the chosen date to listener. The calendars are the fragment's own objects.
     */
    private void showTimePicker(Calendar initialTime, Calendar startTime, Calendar endTime, OnTimeSelectListener listener) {
        // The reset changes the caller's calendar, so endCalendar sits at second 0 while its
        // picker is open.
        initialTime.set(Calendar.SECOND, 0);
        // Year to minute are selectable, seconds are hidden.
        new TimePickerBuilder(requireContext(), listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setContentTextSize(16).setCancelText(requireContext().getString(R.string.picker_cancel))
                .setSubmitText(requireContext().getString(R.string.picker_confirm))
                .setTitleText("")
                .isCyclic(true)
                .setOutSideCancelable(false)
                .setTitleColor(R.color.picker_title_color)
                .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.picker_submit_color)).setCancelColor(ContextCompat.getColor(requireContext(), R.color.picker_cancel_color))
                .setTitleBgColor(ContextCompat.getColor(requireContext(), R.color.picker_background)).setBgColor(ContextCompat.getColor(requireContext(), R.color.picker_background))
                .setDate(initialTime).setRangDate(startTime, endTime)
                .setLabel(getString(R.string.label_year), getString(R.string.label_month), getString(R.string.label_day), getString(R.string.label_hour), getString(R.string.label_minute), getString(R.string.label_second))
                .isCenterLabel(true).isDialog(false)
                .build().show();
    }

    public void setListener(ScreenFragment.ScreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.startButton.getId()) {
            Calendar currentDate = Calendar.getInstance();
            // The start can go back at most three months and no later than the current end.
            currentDate.add(Calendar.MONTH, -3);
            currentDate.set(Calendar.SECOND, 0);

            showTimePicker(startCalendar, currentDate, endCalendar, this::onStartPicked);
        } else if (v.getId() == binding.endButton.getId()) {
            // The end can run from the current start up to the present.
            showTimePicker(endCalendar, startCalendar, Calendar.getInstance(), this::onEndPicked);
        } else if (v.getId() == binding.resetButton.getId()) {
            if (listener != null) {
                // Only forwarded to the host; nothing local is cleared.
                listener.onReset();
            }
        } else if (v.getId() == binding.searchButton.getId()) {
            // A search without a listener is dropped.
            if (listener == null) {
                return;
            }

            startCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.SECOND, 59);

            // filtered decides both the request type and the callback. For a range of 09:15 to
            // 17:40, false sends the strings 09:15:00 and 17:40:59 via onSearch, and true sends
            // the same instants as millisecond values via onSearchByTime.
            if (!filtered) {
                TradeRecordRequest query = new TradeRecordRequest();
                query.setTradeTypeArray(getCheckedValues());
                query.setStartTime(DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                query.setEndTime(DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                listener.onSearch(query);
            } else {
                TimeTradeRequest query = new TimeTradeRequest();
                query.setTradeTypeArray(getCheckedValues());
                query.setStartTime(startCalendar.getTimeInMillis());
                query.setEndTime(endCalendar.getTimeInMillis());
                listener.onSearchByTime(query);
            }
        }
    }

    /**
     * Always includes the time range, whatever filtered holds, and normalizes the shared calendars
     * the same way a search does.
     */
    public TradeRecordRequest buildTradeQuery() {
        startCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.SECOND, 59);
        TradeRecordRequest query = new TradeRecordRequest();
        query.setTradeTypeArray(getCheckedValues());
        query.setStartTime(DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        query.setEndTime(DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        return query;
    }

    /**
     * Stores the mode for later searches and returns a TimeTradeRequest built at once. The types
     * are always set, but the times only when filterMode is true, so the request returned for
     * false carries no times.
     */
    public TimeTradeRequest setFilterMode(boolean filterMode) {
        this.filtered = filterMode;
        startCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.SECOND, 59);

        TimeTradeRequest query = new TimeTradeRequest();
        // The checked types are read even in filter mode, when the grid holding them is being
        // hidden.
        query.setTradeTypeArray(getCheckedValues());

        if (filterMode) {
            query.setStartTime(startCalendar.getTimeInMillis());
            query.setEndTime(endCalendar.getTimeInMillis());
        }

        // In filter mode only the time range is offered, so the type filter is hidden.
        ViewUtils.setVisible(binding.filterPanel, !filterMode);
        // Passing false makes these views visible again.
        ViewUtils.setVisible(binding.recyclerView, !filterMode);
        return query;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    /**
     * The host must handle both request forms, because which search method fires depends on the
     * last setFilterMode call.
     */
    public interface ScreenListener {
        void onSearchByTime(TimeTradeRequest query);

        void onReset();

        void onSearch(TradeRecordRequest query);
    }
}
