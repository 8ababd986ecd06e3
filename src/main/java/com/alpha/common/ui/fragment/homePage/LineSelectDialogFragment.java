/*
 * Dialog that lists server lines, measures each line's delay one after another, and saves the
 * chosen line when it closes. initView fills the adapter from the arguments and starts the first
 * test. Each result in onLineSpeedResult updates its row and starts the next test, and the last
 * result asks the presenter to mark the fastest line. Taps only change the selection and report it
 * to the callback. onDestroyView writes the line URL to AppConfig.lineSetting and switches the API
 * client, and it runs however the dialog is dismissed.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.book.R;

import app.adapter.LineAdapter;
import com.alpha.book.databinding.LineSelectDialogBinding;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseBindingDialogFragment;

import com.alpha.origin.entity.helpCenter.LineInfo;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;

import java.util.ArrayList;

import listener.ItemClickListener;

import util.DeviceUtils2;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class LineSelectDialogFragment extends BaseBindingDialogFragment<LineSelectDialogBinding> implements LineSpeedView, ItemClickListener, View.OnClickListener {

    private LineAdapter adapter;
    private LineSpeedPresenter presenter;
    /**
     * Positions whose test has finished; keeps a position from being tested a second time.
     */
    private SparseBooleanArray testedLines;
    private LineDialogCallback callback;

    /**
     * selectPosition is the row shown as selected; initView also falls back to -1 when the
     * argument is missing.
     */
    public static LineSelectDialogFragment newInstance(ArrayList<LineInfo> data, int selectPosition) {
        LineSelectDialogFragment fragment = new LineSelectDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", data);
        args.putInt("position", selectPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LineSelectDialogBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        return LineSelectDialogBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void initView() {
        binding.confirmButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        presenter = new LineSpeedPresenterImpl(requireActivity(), this);
        testedLines = new SparseBooleanArray();
        setupRecyclerView();
        if (getArguments() != null) {
            ArrayList<LineInfo> data = getArguments().getParcelableArrayList("data");
            int selectedPosition = getArguments().getInt("position", -1);
            if (data != null && adapter != null) {
                adapter.setSelectedPosition(selectedPosition);
                adapter.setData(data);
                if (!data.isEmpty()) {
                    // Only the first line is tested here; each later test is started from
                    // onLineSpeedResult.
                    presenter.testLineSpeed(0, adapter.getItem(0).getLineUrl());
                }
            }
        }
        if (DeviceUtils2.isPad(requireContext())) {
            binding.rootLayout.setBackgroundResource(R.color.PAD_DIALOG_BACKGROUND);
        }
    }

    public void setCallback(LineDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroyView() {
        // Stops pending speed tests and drops the presenter's view reference, so no result reaches
        // this dialog afterwards.
        presenter.onDestroy();
        // persist the selected line and switch the api client over when it changed
        if (adapter != null
                && adapter.getSelectedPosition() > -1
                && adapter.getItemCount() > adapter.getSelectedPosition()) {
            // The stored line is replaced only when the selected URL differs; then pending
            // requests are cancelled through ApiCallback.cancelAll before the client records the
            // new line. Example: stored A and selected B saves B; selected A changes nothing.
            if (!AppConfig.lineSetting.getValue(requireActivity()).equals(adapter.getItem(adapter.getSelectedPosition()).getLineUrl())) {
                AppConfig.lineSetting.setValue(adapter.getItem(adapter.getSelectedPosition()).getLineUrl(), requireActivity());
                ApiCallback.cancelAll();
                ApiClient.getInstance().recordLineChange(requireContext(), adapter.getItem(adapter.getSelectedPosition()).getLineUrl());
            }
        }
        // Both callback methods run on every teardown, whether or not a new line was saved.
        if (callback != null) {
            callback.onLinesSaved();
            callback.onDialogDismissed();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Phones get system bar background drawing here; pads get it in applyFullScreen on
            // Android M and later.
            if (!DeviceUtils2.isPad(requireContext())) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(ContextCompat.getColor(requireContext(), android.R.color.transparent));
            WindowManager.LayoutParams params = window.getAttributes();
            // No dimming behind the dialog, a transparent window background and a full-size layout
            // leave the bound layout to draw everything.
            params.dimAmount = 0f;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (DeviceUtils2.isPad(requireContext())) {
                applyFullScreen();
            }
        }
    }

    public void applyFullScreen() {
        // Expects a dialog with a window; onActivityCreated calls it only after checking both. The
        // light status bar flag switches status bar icons to a dark color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (adapter != null
                && position > -1
                && adapter.getItemCount() > position) {
            // The line name is cached at once, but the line URL is saved only in onDestroyView.
            AppConfig.lineCache.setValue(adapter.getItem(position).getLineName(), requireActivity());
            adapter.setSelectedPosition(position);
            // A full refresh also redraws the previously selected row.
            adapter.notifyDataSetChanged();
            if (callback != null) {
                callback.onLineSelected(adapter.getItem(position).getLineName(), adapter.getItem(position).getDelayMillis());
            }
        }
    }

    @Override
    public void onLineSpeedResult(int position, long delayMillis) {
        // Results for positions past the end are ignored; a delay of -1 from a failed test is
        // stored as is.
        if (adapter != null && adapter.getItemCount() > position) {
            testedLines.put(position, true);
            adapter.getItem(position).setLoading(false);
            adapter.getItem(position).setDelayMillis(delayMillis);
            adapter.notifyItemChanged(position);
            // test the lines one after another
            if (adapter.getItemCount() > position + 1
                    && !testedLines.get(position + 1)) {
                adapter.getItem(position + 1).setLoading(true);
                adapter.notifyItemChanged(position + 1);
                presenter.testLineSpeed(position + 1, adapter.getItem(position + 1).getLineUrl());
            }
            if (adapter.getItemCount() - 1 == position && presenter != null) {
                presenter.selectBestLine(adapter.getItems());
            }
            // The callback gets a fresh delay for the selected line as soon as its test ends.
            if (position == adapter.getSelectedPosition() && callback != null) {
                callback.onLineSelected(adapter.getItem(position).getLineName(), delayMillis);
            }
        }
    }

    @Override
    public void onBestLineChanged(int position) {
        if (adapter != null
                && position > -1
                && adapter.getItemCount() > position) {
            // The presenter has already set the best flag on the entry; this only redraws that
            // row.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons just dismiss; saving happens in onDestroyView.
        if (view.getId() == binding.closeButton.getId()) {
            dismissAllowingStateLoss();
        } else if (view.getId() == binding.confirmButton.getId()) {
            dismissAllowingStateLoss();
        }
    }

    private void setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new LineAdapter();
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity()).colorResId(R.color.LINE_DIVIDER).build());
    }

    /**
     * Receives the selection and delay as they change, then onLinesSaved and onDialogDismissed
     * together when the dialog's view is destroyed.
     */
    public interface LineDialogCallback {

        void onLineSelected(String lineName, long delyMillis);

        void onLinesSaved();

        void onDialogDismissed();
    }

}
