/*
 * Lets the user filter cash records by a time range and by status items loaded under the
 * "TAKE_FEE" key, and passes the result to a CashRecordListener. initView creates the presenter,
 * both calendars and the adapter, and only then asks the presenter for items. onItemsLoaded takes
 * a loaded list and fills the three-column grid. The start and end buttons open a minute-precision
 * picker whose callbacks keep the start no later than the end. The search button builds a
 * CashRecordRequest from the checked values and both calendars, and buildQuery lets a host build
 * the same request later.
 */
package com.alpha.common.ui.fragment.screen;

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

import app.request.CashRecordRequest;

import util.DateUtils;
import util.ToastUtils;

import y1.DiscountTabFragment;
import y1.Presenter;
import y1.RecordPresenter;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class CashRecordFragment extends BaseBindingFragment<FragmentScreenBinding> implements DiscountTabFragment, View.OnClickListener {
    private Presenter presenter;
    private FilterAdapter adapter;
    private CashRecordListener listener;
    /**
     * Start of the range. It is one mutable calendar that the pickers, search and buildQuery all
     * change in place, which is why its seconds are reset to 0 before every request.
     */
    private Calendar startCalendar;
    /**
     * End of the range, kept at second 59 so a request covers the whole chosen minute.
     * showTimePicker zeroes its seconds while the end picker is open, and onEndPicked, search and
     * buildQuery set them back to 59.
     */
    private Calendar endCalendar;

    /**
     * Collects the value of each checked item, in adapter order; a null item list gives an empty
     * list. It needs initView to have run first, because adapter is only assigned there.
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

    // Set once a search was run; until then the query carries no time range.
    private boolean filtered;

    @Override
    public void initView() {
        binding.startButton.setOnClickListener(this);
        binding.endButton.setOnClickListener(this);
        binding.resetButton.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);

        // The presenter is handed this fragment as its view.
        presenter = new RecordPresenter(requireContext(), this);
        startCalendar = DateUtils.getDefaultStartCalendar();
        // The end starts at the current time with seconds set to 59, so an untouched range ends at
        // the last second of the current minute.
        endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.SECOND, 59);
        binding.startText.setText(DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm"));
        binding.endText.setText(DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm"));
        // A fresh view starts unfiltered, so buildQuery sends empty times until search has been
        // pressed.
        filtered = false;
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext()).colorResId(R.color.divider_color).sizeResId(R.dimen.divider_size).build());
        adapter = new FilterAdapter();
        binding.recyclerView.setAdapter(adapter);
        // Requested last, after the adapter is attached, so a loaded list has an adapter to fill.
        presenter.loadFilterItems("TAKE_FEE");
    }

    @Override
    public FragmentScreenBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentScreenBinding.inflate(inflater, container, false);
    }

    @Override
    public void onItemsLoaded(List<CheckableItem> items) {
        // An empty list still replaces the adapter's items after the toast, so any earlier options
        // are cleared.
        if (items.size() == 0) {
            ToastUtils.show(R.string.no_filter_items, requireContext());
        }

        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets start to second 0 and end to second 59 on the shared calendars even when the times are
     * not sent, then fills statuses from the checked items. For example, a range of 09:15 to 17:40
     * is sent as 09:15:00 and 17:40:59, but only when filtered is true.
     */
    public CashRecordRequest buildQuery() {
        startCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.SECOND, 59);
        CashRecordRequest query = new CashRecordRequest();

        if (filtered) {
            query.setStatusArray(getCheckedValues());
            query.setStartTime(DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            query.setEndTime(DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            query.setStatusArray(getCheckedValues());
            query.setStartTime("");
            query.setEndTime("");
        }
        return query;
    }

    private void onStartPicked(Date date, View view) {
        // A start later than the current end is refused and startCalendar stays unchanged; equal
        // times pass. With an end of 10:30:59, a pick of 10:31 is refused, while 10:30 (10:30:00)
        // is kept.
        if (date.getTime() > endCalendar.getTimeInMillis()) {
            ToastUtils.show(R.string.start_time_after_end_time, requireContext());
        } else {
            startCalendar.setTime(date);
            binding.startText.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
        }
    }

    private void onEndPicked(Date date, View view) {
        // Mirrors the start check: a pick before the current start is refused and leaves
        // endCalendar as it was.
        if (date.getTime() < startCalendar.getTimeInMillis()) {
            ToastUtils.show(R.string.end_time_before_start_time, requireContext());
        } else {
            endCalendar.setTime(date);
            // Seconds go back to 59 because the picker has no seconds column and showTimePicker
            // zeroed them on this calendar.
            endCalendar.set(Calendar.SECOND, 59);
            binding.endText.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Opens a picker that starts at initialTime and only allows choices from startTime to endTime;
     * the picked date goes to listener. All three calendars are the caller's own objects, not
     * copies.
     */
    private void showTimePicker(Calendar initialTime, Calendar startTime, Calendar endTime, OnTimeSelectListener listener) {
        // This changes the caller's calendar itself, so while the end picker is open endCalendar
        // holds second 0 until a pick, search or buildQuery restores 59.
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

    public void setListener(CashRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.startButton.getId()) {
            // The start may go back at most three months from now, and no later than the current
            // end.
            Calendar currentDate = Calendar.getInstance();
            currentDate.add(Calendar.MONTH, -3);
            currentDate.set(Calendar.SECOND, 0);

            showTimePicker(startCalendar, currentDate, endCalendar, this::onStartPicked);
        } else if (v.getId() == binding.endButton.getId()) {
            // The end may range from the current start up to the present moment.
            showTimePicker(endCalendar, startCalendar, Calendar.getInstance(), this::onEndPicked);
        } else if (v.getId() == binding.resetButton.getId()) {
            // Reset is only forwarded to the host; this fragment clears neither its calendars nor
            // its checks.
            if (listener != null) {
                listener.onReset();
            }
        } else if (v.getId() == binding.searchButton.getId()) {
            // Without a listener the search is dropped before filtered is set, so buildQuery keeps
            // sending no time range.
            if (listener == null) {
                return;
            }

            startCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.SECOND, 59);
            // From here on buildQuery includes the time range too.
            filtered = true;
            CashRecordRequest query = new CashRecordRequest();
            query.setStatusArray(getCheckedValues());
            query.setStartTime(DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            query.setEndTime(DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            listener.onSearch(query);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter was created in initView and is released once the view is gone.
        presenter.onDestroy();
    }

    /**
     * Implemented by the host: onSearch receives a finished request, and onReset carries no data.
     */
    public interface CashRecordListener {
        void onSearch(CashRecordRequest query);

        void onReset();
    }
}
