package com.alpha.common.ui.activity.personalCenter.recharge;

import adapter.RecordAdapter;
import app.base.BaseActivity;
import app.captcha.ViewUtils;
import recycler.WrapperAdapter;
import app.request.RechargeRecordRequest;
import com.alpha.book.databinding.ActivityRechargeRecordBinding;

import com.alpha.book.R;

import presenter.RechargeRecordPresenter;
import presenter.RechargeRecordPresenterImpl;
import presenter.RechargeRecordView;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.ui.activity.personalCenter.charge.ChargeTypeActivity;
import com.alpha.common.ui.activity.recharge.ChatChargeGlobalActivity;
import com.alpha.common.ui.fragment.screen.RechargeRecordFragment;
import com.alpha.origin.entity.homepage.RechargeRecord;

import listener.EndlessScrollListener;
import listener.ItemClickListener;

import util.DeviceUtils2;

import java.util.List;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Shows a paged list of the user's recharge records with pull-to-refresh, endless scrolling and a
 * filter drawer whose fragment builds the query. Requests go to a RechargeRecordPresenter, which
 * answers through onRecordsLoaded. The fields pageIndex, loading, refreshing and lastPageReached
 * decide whether a new request may start and whether a response replaces or extends the adapter's
 * rows. Tapping a row opens RecordDetailActivity with the record as a Parcelable, and the recharge
 * button either opens a charge screen or returns RESULT_OK, depending on the device mode.
 */
public class RechargeRecordActivity extends BaseActivity implements RechargeRecordView, RechargeRecordFragment.RechargeRecordListener, ItemClickListener, View.OnClickListener {
    /**
     * Used both as the request size and in the last-page test in onRecordsLoaded.
     */
    private static final int              PAGE_SIZE = 20;
    private ActivityRechargeRecordBinding binding;
    private RechargeRecordFragment        fragment;
    private RechargeRecordPresenter       presenter;
    /**
     * One-based page number. loadMore increments it before requesting, and first-page loads and
     * searches reset it to 1.
     */
    private int                           pageIndex = 1;
    /**
     * loading guards load-more and refreshing guards first-page reloads; onRecordsLoaded clears
     * both.
     */
    private boolean                       loading = false;
    private boolean                       refreshing = false;
    private boolean                       lastPageReached = false;
    private RecordAdapter                 recordAdapter;
    private WrapperAdapter                wrapperAdapter;

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.backButton.getId()) {
            finish();
        } else if (view.getId() == binding.filterButton.getId()) {
            binding.drawerLayout.openDrawer(binding.filterPanel);
        } else if (view.getId() == binding.rechargeButton.getId()) {
            // Any of the four global-style modes opens the global charge screen. Localized mode
            // returns RESULT_OK to the caller and closes. Every other mode opens the charge-type
            // screen, then returns RESULT_OK and closes.
            if(DeviceUtils2.isGlobalMode(this)||DeviceUtils2.isOverseasMode(this)||DeviceUtils2.isInternationalMode(this)||DeviceUtils2.isForeignMode(this)){
                openActivity(ChatChargeGlobalActivity.class);
            }else if (DeviceUtils2.isLocalizedMode(this)) {
                setResult(RESULT_OK);
                finish();
            } else {
                openActivity(ChargeTypeActivity.class);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRechargeRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.filterButton.setOnClickListener(this);
        binding.rechargeButton.setOnClickListener(this);
        // The fragment hosted in the drawer supplies the query for every load and reports search
        // and reset back through this listener.
        fragment = (RechargeRecordFragment) getSupportFragmentManager().findFragmentById(R.id.rechargeRecordFragment);
        if (fragment != null) {
            fragment.setListener(this);
        }
        presenter = new RechargeRecordPresenterImpl(this, this);
        presenter.onCreate(savedInstanceState);
        // loadInitialData does not set refreshing, so the onResume that follows onCreate sends a
        // second first-page request.
        loadInitialData();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Every resume reloads from the first page with the drawer's query. isLoadMore is false,
        // so the adapter's rows are replaced by that page and later pages load again on scroll.
        loadFirstPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    private void loadInitialData() {
        pageIndex = 1;
        // The adapters must exist before any response arrives, because onRecordsLoaded and
        // loadMore use them.
        initRecyclerView();
        presenter.loadRecords(pageIndex, PAGE_SIZE, false, fragment.buildQuery());
    }


    private void loadFirstPage() {
        // Skipped while a first-page load is pending; only onRecordsLoaded clears the flag.
        if (!refreshing) {
            pageIndex       = 1;
            lastPageReached = false;
            refreshing      = true;
            presenter.loadRecords(pageIndex, PAGE_SIZE, false, fragment.buildQuery());
        }
    }

    private void loadMore() {
        // The page index advances before the request. The footer is shown only when rows already
        // exist, so an empty list gets no spinner.
        if (!loading && !lastPageReached) {
            loading   = true;
            pageIndex += 1;
            presenter.loadRecords(pageIndex, PAGE_SIZE, true, fragment.buildQuery());
            wrapperAdapter.showLoadMore(recordAdapter.getItemCount() > 0);
        }
    }

    @Override
    public void onRecordsLoaded(int totalCount, List<RechargeRecord> dataList, boolean isLoadMore) {
        refreshing = false;
        loading    = false;
        binding.refreshLayout.setRefreshing(false);
        if (isLoadMore) {
            wrapperAdapter.showLoadMore(false);
        }
        // Marks the end once the pages loaded so far cover the total. For example, with 45
        // records, page 2 gives 45 <= 40 (false) and page 3 gives 45 <= 60 (true). A total of 0 on
        // page 1 ends paging at once.
        if ((totalCount) <= PAGE_SIZE * pageIndex) {
            lastPageReached = true;
        }
        // A null or empty page switches to the empty view whether or not it was a load-more
        // response.
        if (dataList != null) {
            if (dataList.size() > 0) {
                ViewUtils.setVisible(binding.recordList, true);
                ViewUtils.setVisible(binding.emptyView, false);
                if (recordAdapter != null) {
                    // Load-more appends to the rows; any other response replaces them.
                    if (isLoadMore) {
                        recordAdapter.addData(dataList);
                    } else {
                        recordAdapter.setData(dataList);
                    }
                }
            } else {
                ViewUtils.setVisible(binding.recordList, false);
                ViewUtils.setVisible(binding.emptyView, true);
            }
        } else {
            ViewUtils.setVisible(binding.recordList, false);
            ViewUtils.setVisible(binding.emptyView, true);
        }
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // Passes the record under the "data" key, which RecordDetailActivity reads in onCreate.
        bundle.putParcelable("data", recordAdapter.getItem(position));
        openActivityWithExtras(RecordDetailActivity.class, bundle);
    }

    @Override
    public void onSearch(RechargeRecordRequest query) {
        closeDrawer();
        // Search replaces the list with the first page, using the query from the drawer.
        pageIndex       = 1;
        lastPageReached = false;
        presenter.loadRecords(pageIndex, PAGE_SIZE, false, query);
    }

    @Override
    public void onReset() {
        // Reset only closes the drawer; no reload is issued here.
        closeDrawer();
    }

    private void closeDrawer() {
        if (binding.drawerLayout.isDrawerOpen(binding.filterPanel)) {
            binding.drawerLayout.closeDrawer(binding.filterPanel);
        }
    }

    private void initRecyclerView() {
        // Pull-to-refresh routes through onRefreshRequested, which ignores the gesture while a
        // first-page load is pending.
        binding.refreshLayout.setOnRefreshListener(() -> onRefreshRequested());
        binding.recordList.setHasFixedSize(true);
        binding.recordList.setItemAnimator(new DefaultItemAnimator());
        binding.recordList.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new RecordAdapter();
        recordAdapter.setOnItemClickListener(this);
        // The wrapper appends the load_more_footer row after the record adapter's items; the field
        // is kept so showLoadMore can toggle it.
        WrapperAdapter wrapperAdapter = new WrapperAdapter(R.layout.load_more_footer, new RecyclerView.Adapter[]{recordAdapter});
        this.wrapperAdapter = wrapperAdapter;
        binding.recordList.setAdapter(wrapperAdapter);
        binding.recordList.addItemDecoration((new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.dividerColor).sizeResId(R.dimen.dividerHeight).marginResId(R.dimen.dividerMargin, R.dimen.dividerMargin).build()));
        binding.recordList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // loadMore checks loading and lastPageReached again, so extra scroll callbacks
                // start at most one request.
                if (!isLoading(RechargeRecordActivity.this)) {
                    loadNextPage(RechargeRecordActivity.this);
                }
            }
        });
    }

    private void onRefreshRequested() {
        if (!refreshing) {
            loadFirstPage();
        }
    }

    /**
     * Static helpers give the anonymous scroll listener access to the loading flag and loadMore.
     */
    static boolean isLoading(RechargeRecordActivity activity) {
        return activity.loading;
    }

    static void loadNextPage(RechargeRecordActivity activity) {
        activity.loadMore();
    }

}
