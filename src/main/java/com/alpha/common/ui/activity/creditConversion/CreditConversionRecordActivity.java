/*
 * Shows a paginated list of credit conversion records with pull-to-refresh and loading of further
 * pages on scroll. The presenter is created in onCreate and asked for pages of PAGE_CAPACITY
 * records, and it answers through the CreditRecordView callbacks onRecordsLoaded or
 * showNetworkError. Three flags shared by these methods keep first-page and next-page requests
 * from overlapping and stop paging once the reported total is covered. The empty layout replaces
 * the list when the first page is empty, or when a request fails while nothing is shown.
 */
package com.alpha.common.ui.activity.creditConversion;

import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import app.dialog.AnnouncementDialog;

import com.alpha.book.R;

import app.adapter.RecordAdapter;

import app.base.BaseActivity;

import app.chess.transfer.CreditRecordPresenter;
import app.chess.transfer.CreditRecordPresenterImpl;
import app.chess.transfer.CreditRecordView;

import com.alpha.book.databinding.CreditRecordBinding;

import com.alpha.origin.entity.chess.CreditRecord;

import core.BasePresenter;

import listener.LoadMoreScrollListener;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import util.DeviceUtils2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

/**
 * 功能：额度转换记录
 */
public class CreditConversionRecordActivity extends BaseActivity implements CreditRecordView, View.OnClickListener {
    private CreditRecordBinding binding;
    private CreditRecordPresenter presenter;
    private RecordAdapter adapter;
    /**
     * This wraps adapter with the item_load_more footer row and is the adapter actually set on the
     * RecyclerView, while adapter itself holds the records.
     */
    private AnnouncementDialog footerAdapter;
    private static final int PAGE_CAPACITY = 20;
    /**
     * This is the 1-based number of the last requested page; loadMore advances it before the
     * request and showNetworkError steps it back.
     */
    private int pageIndex = 1;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean isLastPage = false;

    /**
     * Paging state is reset for a fresh first page, and the call is ignored while a first-page
     * request is still pending.
     */
    private void requestFirstPage() {
        if (!isRefreshing) {
            pageIndex = 1;
            isLastPage = false;
            isRefreshing = true;
            presenter.loadPage(pageIndex, PAGE_CAPACITY, false);
        }
    }

    private void initViews() {
        pageIndex = 1;
        binding.refreshLayout.setOnRefreshListener(() -> onRefresh());
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        footerAdapter = new AnnouncementDialog(R.layout.item_load_more, adapter);
        binding.recyclerView.setAdapter(footerAdapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_divider)
                .sizeResId(R.dimen.divider_height).build()
        );
        binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                if (!isLoadingMore) loadMore();
            }
        });
    }

    private void onRefresh() {
        if (!isRefreshing) {
            requestFirstPage();
        }
    }

    private void loadMore() {
        if (!isLoadingMore && !isLastPage) {
            isLoadingMore = true;
            // The pre-increment requests the next page, so after page 1 this asks for page 2 with
            // 20 records; the footer appears only when rows already sit above it.
            presenter.loadPage(++pageIndex, PAGE_CAPACITY, true);
            footerAdapter.setLoadMoreVisible(adapter.getItemCount() > 0);
        }
    }

    @Override
    public void showNetworkError() {
        // A failed next-page request rolls pageIndex back, so the same page is requested again on
        // the next scroll.
        if (isLoadingMore) {
            pageIndex--;
            footerAdapter.setLoadMoreVisible(false);
        }
        isRefreshing = false;
        isLoadingMore = false;
        binding.refreshLayout.setRefreshing(false);
        // When records are already on screen the error is not shown and the existing list stays
        // visible.
        if (adapter.getItemCount() > 0) return;
        ViewUtils.setVisible(binding.layoutEmpty, true);
        ViewUtils.setVisible(binding.recyclerView, false);
        binding.ivEmpty.setImageResource(R.drawable.ic_network_error);
        binding.tvEmpty.setText(R.string.network_error);
    }

    @Override
    public void onRecordsLoaded(int total, List<CreditRecord> list, boolean isBack) {
        isRefreshing = false;
        isLoadingMore = false;
        binding.refreshLayout.setRefreshing(false);
        if (isBack) footerAdapter.setLoadMoreVisible(false);
        // Paging stops once the loaded pages cover the total. With a total of 45, page 2 gives 45
        // <= 40, which is false, so paging continues; page 3 gives 45 <= 60 and marks the last
        // page.
        if (total <= pageIndex * PAGE_CAPACITY) this.isLastPage = true;
        // An empty next page keeps the list visible; only an empty first page switches to the
        // no-data layout.
        if (list.size() == 0 && !isBack) {
            ViewUtils.setVisible(binding.layoutEmpty, true);
            ViewUtils.setVisible(binding.recyclerView, false);
            binding.ivEmpty.setImageResource(R.drawable.ic_empty_data);
            binding.tvEmpty.setText(R.string.no_data);
        } else {
            ViewUtils.setVisible(binding.layoutEmpty, false);
            ViewUtils.setVisible(binding.recyclerView, true);
        }
        // isBack marks a next-page response, whose rows are appended, while a first-page response
        // replaces the rows. An empty response leaves the existing rows untouched.
        if (adapter != null && list.size() > 0) {
            if (isBack) adapter.append(list);
            else adapter.replace(list);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.ivBack.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CreditRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The custom status bar background is applied only in credit wallet mode, for a
        // non-visitor using the light theme.
        if (DeviceUtils2.isCreditWalletMode(this)) {
            if (!DeviceUtils2.isDarkTheme(this) && !DeviceUtils2.isVisitor(this)) {
                StatusBarUtils.applyStatusBar(this, binding.statusBarView, binding.titleLayout, R.drawable.bg_status_bar);
            }
        }
        binding.ivBack.setOnClickListener(this);
        initViews();
        presenter = new CreditRecordPresenterImpl(this, this);
        // Page 1 is requested only after the views and the presenter exist, because both callbacks
        // touch them.
        presenter.loadPage(pageIndex, PAGE_CAPACITY, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's onDestroy is called only if a presenter was created.
        BasePresenter current = this.presenter;
        if (current != null) current.onDestroy();
    }
}
