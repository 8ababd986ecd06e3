/*
 * Shows a paged list of the user's betting records, filtered by a status type, begin and end
 * bounds and an id from the fragment arguments, with an optional bet and prize summary. The
 * fragment asks a BettingRecordPresenter for pages of 20 records, and the presenter answers
 * through the BettingRecordView callbacks, mainly showRecords. The fields page, loading,
 * loadingMore and noMoreData are shared between the request methods and showRecords: requests set
 * the flags and advance page, and showRecords clears them and decides whether another page exists.
 * initView must run before any query, because it creates the presenter and the adapters.
 */
package app.lottery.order;

import com.alpha.book.R;

import app.captcha.ViewUtils;

import app.dialog.AnnouncementDialog;

import app.adapter.BettingRecordAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.BettingRecordBinding;

import widget.LoadMoreListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.ui.activity.lottery.LotteryActivity;
import com.alpha.common.ui.activity.orderItem.OrderItemActivity;
import com.alpha.origin.entity.chat.BettingSummary;

import common.BaseListAdapter;

import core.AppConfig;

import util.MoneyUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import model.LotteryOrderItem;
import com.jakewharton.rxbinding4.view.RxView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class BettingRecordFragment extends BaseBindingFragment<BettingRecordBinding> implements BettingRecordView, BettingRecordAdapter.OnCancelListener, View.OnClickListener {

    /**
     * First page number; every reset of page returns to this value.
     */
    private final int startPage = 1;
    private BettingRecordAdapter adapter;
    private BettingRecordPresenter presenter;
    private int page;
    /**
     * loading guards a first-page reload and loadingMore guards an appended page; showRecords
     * clears both whenever a response arrives.
     */
    private boolean loading;
    private boolean loadingMore;
    /**
     * Set once the pages shown cover totalCount; it stops loadNextPage until the next first-page
     * reload clears it.
     */
    private boolean noMoreData;
    /**
     * Read from the "status" argument; when true, record queries are paired with a summary
     * request.
     */
    private boolean withSummary;
    /**
     * Wraps the record adapter with the load_more_footer layout; its footer is shown while a next
     * page is loading.
     */
    private AnnouncementDialog concatAdapter;
    private OnFinishListener finishListener;
    /**
     * Formatted amounts from the last summary, passed to the welcome dialog when the share area is
     * tapped.
     */
    private String betMoney;
    private String prizeMoney;
    /**
     * minAmount and maxAmount come from the "begin" and "end" arguments and are sent as the
     * query's begin and end bounds; userId is sent as the lottery id.
     */
    private String type, minAmount, maxAmount, userId;

    public BettingRecordFragment() {
        this.page = startPage;
        loading = false;
        loadingMore = false;
        noMoreData = false;
        withSummary = false;
    }

    /**
     * Restarts the list at page 1 with append false, so the response replaces the items shown. It
     * does nothing while a first-page request is pending, or before initView has created the
     * presenter.
     */
    private void requestFirstPage() {
        if (loading || presenter == null) {
            return;
        }
        page = startPage;
        noMoreData = false;
        loading = true;
        presenter.queryRecords(type, minAmount, maxAmount, userId, page, 20, false);
        if (withSummary) {
            presenter.requestSummary();
        }
    }

    /**
     * Fills the title with the status string for types "02", "00" and "05", and with an empty
     * string when type is empty; any other type leaves the title text as it is.
     */
    private void updateTitle() {
        if (TextUtils.isEmpty(type)) {
            binding.tvTitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.record_title), ""));
        } else if ("02".equals(type)) {
            binding.tvTitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.record_title), getString(R.string.record_status_02)));
        } else if ("00".equals(type)) {
            binding.tvTitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.record_title), getString(R.string.record_status_00)));
        } else if ("05".equals(type)) {
            binding.tvTitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.record_title), getString(R.string.record_status_05)));
        }
    }

    private void setupRecyclerView() {
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new BettingRecordAdapter();
        adapter.setOnCancelListener(this);
        // The list gets the wrapper rather than the record adapter, so the footer can sit after
        // the records.
        concatAdapter = new AnnouncementDialog(R.layout.load_more_footer, new RecyclerView.Adapter[]{adapter});
        binding.recyclerView.setAdapter(concatAdapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.divider_size)
                .build());
        // Scrolling near the end asks for the next page; loadNextPage also checks noMoreData
        // before sending anything.
        binding.recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loadingMore) {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Swipe-to-refresh entry point; while a first page is pending, the gesture is ignored and
     * showRecords later clears the indicator.
     */
    private void onRefresh() {
        if (loading) {
            return;
        }
        requestFirstPage();
    }

    @Override
    public void onCancelRecord(int position, String bettingRecordId) {
        presenter.cancelRecord(bettingRecordId);
    }

    public interface OnFinishListener {
        void onFinished();
    }

    /**
     * Runs on a throttled tap of the share area and shows the welcome dialog with the last summary
     * amounts; commitAllowingStateLoss lets the add go through even after state has been saved.
     */
    private void showWelcomeDialog(Object o) throws Exception {
        GiftCenterWelcomeDialog dialog = GiftCenterWelcomeDialog.newInstance(betMoney, prizeMoney);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(dialog, "tg_gift_center_welcome");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Advances page before the request, so showRecords compares totalCount with the page just
     * asked for. The footer is shown only when records are already listed.
     */
    private void loadNextPage() {
        if (loadingMore || noMoreData) {
            return;
        }
        loadingMore = true;
        page = page + 1;
        presenter.queryRecords(type, minAmount, maxAmount, userId, page, 20, true);
        if (withSummary) {
            presenter.requestSummary();
        }
        concatAdapter.setFooterVisible(adapter.getItemCount() > 0);
    }

    @Override
    public void showSummary(BettingSummary result) {
        try {
            // If either amount fails to parse, the exception is printed and the amounts keep their
            // previous values, which are null before the first good summary.
            betMoney = MoneyUtils.format(Double.parseDouble(result.getBetMoney()));
            prizeMoney = MoneyUtils.format(Double.parseDouble(result.getPrizeMoney()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The summary line and the share area appear only when the server allows sharing.
        if (result.isAllowShare()) {
            ViewUtils.setVisible(binding.shareLayout, true);
            binding.tvSummary.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                    getString(R.string.bet_prize_summary),
                    betMoney, AppConfig.Currency.symbol(requireContext()), prizeMoney));
        } else {
            ViewUtils.setVisible(binding.shareLayout, false);
        }
    }

    @Override
    public void openOrderDetail(int position) {
        Bundle bundle = new Bundle();
        // Request code 1 is matched in onActivityResult, which reloads the list when the detail
        // screen returns OK.
        bundle.putString("id", adapter.getItem(position).getUserBettingRecordId());
        bundle.putBoolean("can_requst", true);
        Intent intent = new Intent(requireActivity(), OrderItemActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    public void showRecords(int totalCount, List<LotteryOrderItem> result, boolean append) {
        loading = false;
        loadingMore = false;
        binding.refreshLayout.setRefreshing(false);
        if (append) {
            concatAdapter.setFooterVisible(false);
        }
        // With pages of 20, totalCount 45 at page 2 gives 45 <= 40, which is false, so more pages
        // can load; at page 3, 45 <= 60 marks the end. An empty or failed response arrives with
        // totalCount 0, and since page is at least 1 this always sets noMoreData.
        if (totalCount <= page * 20) {
            noMoreData = true;
        }
        // A null or empty first page swaps the list for the empty view.
        if (result != null) {
            if (!result.isEmpty()) {
                ViewUtils.setVisible(binding.recyclerView, true);
                ViewUtils.setVisible(binding.emptyView, false);
                BaseListAdapter tempAdapter = adapter;
                if (tempAdapter != null) {
                    // A later page is added after the existing items; a first page replaces them.
                    if (append) {
                        tempAdapter.addAll(result);
                    } else {
                        tempAdapter.setAll(result);
                    }
                }
            } else if (!append) {
                ViewUtils.setVisible(binding.recyclerView, false);
                ViewUtils.setVisible(binding.emptyView, true);
            }
        } else if (!append) {
            ViewUtils.setVisible(binding.recyclerView, false);
            ViewUtils.setVisible(binding.emptyView, true);
        }

    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        binding.btnBuy.setOnClickListener(this);
        page = startPage;
        // init presenter
        presenter = new BettingRecordPresenterImpl(requireContext(), this);
        setupRecyclerView();
        updateTitle();
        // The first query goes to the presenter directly; here the summary is requested only when
        // withSummary is set and the user is not in guest mode.
        presenter.queryRecords(type, minAmount, maxAmount, userId, page, 20, false);
        if (withSummary) {
            if (!AppConfig.GuestMode.isGuest(requireContext())) {
                presenter.requestSummary();
            }
        }
        // throttleFirst passes the first tap and drops further taps for one second, so a burst of
        // taps opens one dialog.
        RxView.clicks(binding.shareLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::showWelcomeDialog);
    }

    @Override
    public BettingRecordBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return BettingRecordBinding.inflate(inflater, container, false);
    }

    /**
     * Stores the new bounds and id and reloads from page 1; the type filter keeps the value set
     * from the arguments.
     */
    public void updateQuery(String begin, String end, String userId) {
        this.minAmount = begin;
        this.maxAmount = end;
        this.userId = userId;
        requestFirstPage();
    }

    public void setFinishListener(OnFinishListener l) {
        this.finishListener = l;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Returning OK from order detail reloads from page 1 without append, which
            // replaces the shown list.
            case 1:
                //从订单详情返回,重新查询
                page = startPage;
                noMoreData = false;
                loading = true;
                presenter.queryRecords(type, minAmount, maxAmount, userId, page, 20, false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.btnBuy.getId()) {
            startActivityByClass(LotteryActivity.class);
            // After starting the lottery screen, marks the host activity's result as OK and then
            // finishes it.
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            minAmount = getArguments().getString("begin");
            maxAmount = getArguments().getString("end");
            userId = getArguments().getString("id");
            withSummary = getArguments().getBoolean("status");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Disposes pending requests and drops the view reference, so no response reaches this
            // fragment after its views are gone.
            presenter.onDestroy();
        }
    }

    @Override
    public void onCancelFinished() {
        // Reached when a cancel request completes; setFinishListener must have been called before
        // this point.
        finishListener.onFinished();
    }
}
