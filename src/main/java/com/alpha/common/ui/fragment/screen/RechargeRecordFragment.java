/*
 * Lets the user filter recharge records by a time range and by recharge types loaded under the
 * "RECHARGE_TYPE" key, and reports searches and resets to a RechargeRecordListener. initView wires
 * the four buttons, creates the presenter, both calendars and the grid adapter, and asks for the
 * filter items last. onItemsLoaded puts a loaded list into the adapter. Picker callbacks change
 * the two shared calendars in place and keep the start no later than the end. The search button
 * and buildQuery both turn the checked types and calendars into a RechargeRecordRequest.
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

import app.request.RechargeRecordRequest;

import util.DateUtils;
import util.ToastUtils;

import y1.DiscountTabFragment;
import y1.Presenter;
import y1.RecordPresenter;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class RechargeRecordFragment extends BaseBindingFragment<FragmentScreenBinding> implements DiscountTabFragment, View.OnClickListener {
    private Presenter presenter;
    private FilterAdapter adapter;
    private RechargeRecordListener listener;
    /**
     * Start of the range, a mutable calendar shared by the pickers, search and buildQuery; every
     * request path first sets its seconds to 0.
     */
    private Calendar startCalendar;
    /**
     * End of the range, held at second 59 for requests so the last chosen minute is included in
     * full. The picker zeroes its seconds while it is open.
     */
    private Calendar endCalendar;

    /**
     * Returns the values of the checked items in adapter order, or an empty list when the adapter
     * has no item list. adapter must already have been created by initView.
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

        // The presenter receives this fragment as its view.
        presenter = new RecordPresenter(requireContext(), this);
        startCalendar = DateUtils.getDefaultStartCalendar();
        endCalendar = Calendar.getInstance();
        // Setting second 59 makes the default range end at the close of the current minute.
        endCalendar.set(Calendar.SECOND, 59);
        binding.startText.setText(DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm"));
        binding.endText.setText(DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm"));
        // Starts unfiltered, so requests carry empty times until a search has run.
        filtered = false;
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext()).colorResId(R.color.divider_color).sizeResId(R.dimen.divider_size).build());
        adapter = new FilterAdapter();
        binding.recyclerView.setAdapter(adapter);
        // Loaded after the adapter is set, so the item list has somewhere to go.
        presenter.loadFilterItems("RECHARGE_TYPE");
    }

    @Override
    public FragmentScreenBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentScreenBinding.inflate(inflater, container, false);
    }

    @Override
    public void onItemsLoaded(List<CheckableItem> items) {
        // The toast does not stop the update: an empty list still replaces whatever the adapter
        // held.
        if (items.size() == 0) {
            ToastUtils.show(R.string.no_filter_items, requireContext());
        }
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Normalizes the calendars to second 0 for the start and second 59 for the end on every call,
     * whether or not times are sent. Types always come from the checked items. For example, a
     * range of 08:00 to 12:05 becomes 08:00:00 and 12:05:59 once filtered is set, and empty
     * strings before that.
     */
    public RechargeRecordRequest buildQuery() {
        startCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.SECOND, 59);
        RechargeRecordRequest query = new RechargeRecordRequest();

        if (filtered) {
            query.setRechargeTypeArray(getCheckedValues());
            query.setStartTime(DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            query.setEndTime(DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            query.setRechargeTypeArray(getCheckedValues());
            query.setStartTime("");
            query.setEndTime("");
        }
        return query;
    }

    private void onStartPicked(Date date, View view) {
        // The pick is refused when it falls after the current end; a pick equal to the end is
        // accepted. With an end of 12:05:59, a start of 12:06 is refused and 12:05 is kept.
        if (date.getTime() > endCalendar.getTimeInMillis()) {
            ToastUtils.show(R.string.start_time_after_end_time, requireContext());
        } else {
            startCalendar.setTime(date);
            binding.startText.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
        }
    }

    private void onEndPicked(Date date, View view) {
        // A pick earlier than the current start is refused and endCalendar stays as it was.
        if (date.getTime() < startCalendar.getTimeInMillis()) {
            ToastUtils.show(R.string.end_time_before_start_time, requireContext());
        } else {
            endCalendar.setTime(date);
            // Restores second 59, which the picker cannot set and which showTimePicker cleared.
            endCalendar.set(Calendar.SECOND, 59);
            binding.endText.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Shows a year-to-minute picker opened at initialTime and bounded by startTime and endTime;
     * the chosen date goes to listener. The calendars passed in are the fragment's own objects.
     */
    private void showTimePicker(Calendar initialTime, Calendar startTime, Calendar endTime, OnTimeSelectListener listener) {
        // This resets seconds on the caller's own calendar, so opening the end picker leaves
        // endCalendar at second 0 until it is set back to 59.
        initialTime.set(Calendar.SECOND, 0);

        // Year to minute are selectable, seconds are hidden.
        new TimePickerBuilder(requireContext(), listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setContentTextSize(16).setCancelText(requireContext().getString(R.string.picker_cancel))
                .setSubmitText(requireContext().getString(R.string.picker_confirm))
                .setTitleText("")
                .isCyclic(true)
                .setOutSideCancelable(false)
                .setTitleColor(R.color.picker_title_color).setSubmitColor(ContextCompat.getColor(requireContext(), R.color.picker_submit_color)).setCancelColor(ContextCompat.getColor(requireContext(), R.color.picker_cancel_color))
                .setTitleBgColor(ContextCompat.getColor(requireContext(), R.color.picker_background)).setBgColor(ContextCompat.getColor(requireContext(), R.color.picker_background))
                .setDate(initialTime).setRangDate(startTime, endTime)
                .setLabel(getString(R.string.label_year), getString(R.string.label_month), getString(R.string.label_day), getString(R.string.label_hour), getString(R.string.label_minute), getString(R.string.label_second))
                .isCenterLabel(true).isDialog(false)
                .build().show();
    }

    public void setListener(RechargeRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.startButton.getId()) {
            // The earliest start offered is three months before now, and the latest is the current
            // end.
            Calendar currentDate = Calendar.getInstance();
            currentDate.add(Calendar.MONTH, -3);
            currentDate.set(Calendar.SECOND, 0);

            showTimePicker(startCalendar, currentDate, endCalendar, this::onStartPicked);
        } else if (v.getId() == binding.endButton.getId()) {
            // The end can be chosen from the current start up to now.
            showTimePicker(endCalendar, startCalendar, Calendar.getInstance(), this::onEndPicked);
        } else if (v.getId() == binding.resetButton.getId()) {
            // Only the host is notified; the calendars and checked items stay as they are.
            if (listener != null) {
                listener.onReset();
            }
        } else if (v.getId() == binding.searchButton.getId()) {
            // A search without a listener does nothing and leaves filtered unchanged.
            if (listener == null) {
                return;
            }

            startCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.SECOND, 59);
            // Later buildQuery calls now send the time range as well.
            filtered = true;
            RechargeRecordRequest query = new RechargeRecordRequest();
            query.setRechargeTypeArray(getCheckedValues());
            query.setStartTime(DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            query.setEndTime(DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            listener.onSearch(query);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter that initView created.
        presenter.onDestroy();
    }

    /**
     * The host gets a complete request on search and a bare notice on reset.
     */
    public interface RechargeRecordListener {
        void onSearch(RechargeRecordRequest query);

        void onReset();
    }
}
