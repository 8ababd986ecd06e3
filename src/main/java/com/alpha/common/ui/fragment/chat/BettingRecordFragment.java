/*
 * Shows the user's betting records as a paged list, with pull-to-refresh and scroll-triggered
 * loading of further pages. The fragment owns the paging state (current page, loading,
 * loadingMore, noMoreData) and asks a BettingDataSource for pages of 20. Every response comes back
 * through onBettingListLoaded, which clears both loading flags, decides whether more pages exist,
 * and either replaces or appends the adapter data. The status filter comes from the "type"
 * argument in onCreate and also selects the title text. The data source is created in initView and
 * released in onDestroyView.
 */
package com.alpha.common.ui.fragment.chat;

import app.adapter.LotteryOrderAdapter;
import base.BaseBindingFragment;
import app.captcha.ViewUtils;
import app.dialog.LoadMoreWrapperAdapter;
import com.alpha.book.databinding.BettingRecordBinding;

import com.alpha.book.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.listener.ScrollListener;

import model.LotteryOrderItem;

import java.util.List;
import java.util.Locale;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class BettingRecordFragment extends BaseBindingFragment<BettingRecordBinding> implements BettingListCallback {

    private LoadMoreWrapperAdapter loadMoreAdapter;
    /**
     * 1-based page index; it is advanced before a load-more request is sent and reset to 1 for a
     * first-page load.
     */
    private int currentPage = 1;
    private LotteryOrderAdapter adapter;
    private String statusFilter;
    private String startTime;
    private String endTime;
    private String lotteryId;
    private BettingDataSource dataSource;

    /**
     * loading guards first-page loads, loadingMore guards appends, and noMoreData stops appends
     * once the last page is reached; onBettingListLoaded clears the first two.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean noMoreData = false;
    private static final int PAGE_SIZE = 20;

    /**
     * Starts a replacing load of page 1. It is ignored while a first-page load is running or
     * before initView has created the data source, and it clears noMoreData so scrolling can page
     * again after a refresh.
     */
    private void loadFirstPage() {
        if (loading) return;
        if (dataSource == null) return;
        currentPage = 1;
        loading = true;
        noMoreData = false;
        dataSource.fetchBettingList(statusFilter, startTime, endTime, lotteryId, currentPage, PAGE_SIZE, false);
    }

    private void updateTitle() {
        // An empty filter fills the title placeholder with an empty string; a filter other than
        // the three handled codes leaves the title text unchanged.
        if (TextUtils.isEmpty(statusFilter)) {
            binding.title.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.betting_record_title), ""));
        } else if ("02".equals(statusFilter)) {
            binding.title.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.betting_record_title), getString(R.string.status_label_02)));
        } else if ("01".equals(statusFilter)) {
            binding.title.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.betting_record_title), getString(R.string.status_label_01)));
        } else if ("05".equals(statusFilter)) {
            binding.title.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.betting_record_title), getString(R.string.status_label_05)));
        }
    }

    private void setupRecyclerView() {
        binding.refreshLayout.setOnRefreshListener(this::refreshData);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new LotteryOrderAdapter();
        // The wrapper puts a footer row from load_more_footer around the item adapter, and
        // loadMore shows it while a further page is fetched.
        loadMoreAdapter = new LoadMoreWrapperAdapter(R.layout.load_more_footer, adapter);
        binding.recyclerView.setAdapter(loadMoreAdapter);

        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.divider_color)
                .sizeResId(R.dimen.divider_size)
                .build());

        binding.recyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScrolled() {
                if (isLoadingMore()) return;
                loadMore();
            }
        });
    }

    private void refreshData() {
        if (!loading) {
            loadFirstPage();
        }
    }

    private void loadMore() {
        // Blocks appends during any load and after the last page. The page number is incremented
        // before the request, so currentPage is the requested page when the response is checked.
        if (loadingMore || loading || noMoreData) return;
        loadingMore = true;
        currentPage++;
        dataSource.fetchBettingList(statusFilter, startTime, endTime, lotteryId, currentPage, PAGE_SIZE, true);
        // The footer is shown only when rows already exist, so an empty list gets no loading
        // footer.
        loadMoreAdapter.setFooterVisible(adapter.getItemCount() > 0);
    }

    @Override
    public void onBettingListLoaded(int total, List<LotteryOrderItem> entities, boolean loadMore) {
        loading = false;
        loadingMore = false;
        // Stops the pull-to-refresh spinner for both first-page and append responses.
        binding.refreshLayout.setRefreshing(false);
        if (loadMore) {
            loadMoreAdapter.setFooterVisible(false);
        }
        // With PAGE_SIZE 20 and a total of 45, after page 2 the check is 40 < 45 and paging
        // continues; after page 3 it is 60 >= 45 and noMoreData is set. An error reports a total
        // of 0, which also sets noMoreData until a refresh resets it.
        if (total <= currentPage * PAGE_SIZE) {
            noMoreData = true;
        }
        // A null list and an empty list are treated alike: on a page-1 load the list is hidden and
        // the empty view shown; on an append the rows already loaded stay.
        if (entities != null) {
            if (entities.size() > 0) {
                ViewUtils.setVisible(binding.recyclerView, true);
                ViewUtils.setVisible(binding.emptyView, false);
                if (adapter != null) {
                    if (loadMore) {
                        adapter.appendData(entities);
                    } else {
                        adapter.setData(entities);
                    }
                }
            } else if (!loadMore) {
                ViewUtils.setVisible(binding.recyclerView, false);
                ViewUtils.setVisible(binding.emptyView, true);
            }
        } else if (!loadMore) {
            ViewUtils.setVisible(binding.recyclerView, false);
            ViewUtils.setVisible(binding.emptyView, true);
        }
    }

    @Override
    public void initView() {
        currentPage = 1;
        // The data source calls back into this fragment, so this instance is its listener.
        dataSource = new BettingDataSourceImpl(requireContext(), this);
        setupRecyclerView();
        updateTitle();
        // The initial load calls the data source directly with loadMore false, so its response
        // replaces the adapter data.
        dataSource.fetchBettingList(statusFilter, startTime, endTime, lotteryId, currentPage, PAGE_SIZE, false);
    }

    @Override
    public BettingRecordBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return BettingRecordBinding.inflate(inflater, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 1 with RESULT_OK. It reloads from page 1 and replaces the
        // list.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1) {
            loadFirstPage();
        }
    }

    private boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The filter is read once here; startTime and endTime become empty strings only when
            // arguments exist, and stay null otherwise.
            statusFilter = getArguments().getString("type");
            startTime = "";
            endTime = "";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the data source's pending requests and its listener together with the view,
        // since responses write to the binding.
        if (dataSource != null) dataSource.onDestroy();
    }
}
