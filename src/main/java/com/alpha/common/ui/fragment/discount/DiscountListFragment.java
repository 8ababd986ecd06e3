/*
 * Shows a paged, pull-to-refresh list of promotions fetched through PromotionPresenter, 30 per
 * page, keeping only items whose isShow flag is 1. Refresh, scroll-to-end loading and the first
 * load all call presenter.loadPromotions. The presenter answers through onPromotionsLoaded, which
 * clears the loading flags, decides from the total count whether more pages exist and hands the
 * filtered items to the adapter. Tapping a row opens a web page or a promotion detail screen,
 * chosen by the item's content type.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.book.R;

import app.adapter.PromotionAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentDiscountListBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.AnnouncementDialog;

import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.promotion.PromotionController;
import com.alpha.common.ui.activity.promotion.PromotionDetailActivity;
import com.alpha.common.ui.activity.promotion.PromotionPager;
import com.alpha.common.ui.activity.promotion.PromotionPresenter;
import com.alpha.origin.entity.homepage.PromotionItem;

import java.util.ArrayList;
import java.util.List;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import listener.ItemClickListener;
import listener.LoadMoreScrollListener;

import util.DeviceUtils2;
import util.ToastUtils;

public class DiscountListFragment extends BaseBindingFragment<FragmentDiscountListBinding> implements PromotionPager, ItemClickListener {

    private PromotionAdapter adapter;
    /**
     * Wraps the promotion adapter and adds a load-more footer built from item_load_more; this
     * wrapper is the adapter the RecyclerView actually gets.
     */
    private AnnouncementDialog concatAdapter;

    private PromotionController presenter;
    /**
     * Page of the last request: reset to 1 for a first-page load and advanced before each
     * next-page request.
     */
    private int page = 1;

    /**
     * True while a first-page request is pending; cleared in onPromotionsLoaded.
     */
    private boolean loading = false;

    /**
     * True while a next-page request is pending, so repeated scroll callbacks send only one
     * request.
     */
    private boolean loadingMore = false;

    /**
     * Set once the reported total fits in the pages loaded so far; loadMore then does nothing
     * until a first-page load resets it.
     */
    private boolean noMoreData = false;

    /**
     * Lets loadInitialData send its request at most once per view; initView resets it.
     */
    private boolean dataRequested = false;
    /**
     * Read only when initRecyclerView builds the adapter, so it must be set before the view is
     * created.
     */
    private boolean embedded = false;

    private void loadFirstPage() {
        if (loading) return;
        page = 1;
        noMoreData = false;
        loading = true;
        if (presenter == null) return;
        presenter.loadPromotions(page, 30, false);
    }

    private void initRecyclerView() {
        page = 1;
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new PromotionAdapter();
        adapter.setEmbedded(embedded);
        adapter.setOnItemClickListener(this);
        concatAdapter = new AnnouncementDialog(R.layout.item_load_more, adapter);
        binding.recyclerView.setAdapter(concatAdapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext()).colorResId(R.color.divider).sizeResId(R.dimen.divider_height).build());
        binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                if (!loadingMore) {
                    loadMore();
                }
            }
        });
    }

    private void onRefresh() {
        if (!loading) {
            loadFirstPage();
        }
    }

    private void loadMore() {
        if (loadingMore || noMoreData) return;
        loadingMore = true;

        page += 1;
        presenter.loadPromotions(page, 30, true);
        // The footer shows only when rows already exist, so an empty list never shows a lone
        // loading row.
        concatAdapter.setFooterVisible(adapter.getItemCount() > 0);
    }

    public static DiscountListFragment newInstance(int position, String type) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("code", type);
        DiscountListFragment fragment = new DiscountListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPromotionsLoaded(int cr, List<PromotionItem> items, boolean clear) {
        loading = false;
        loadingMore = false;
        binding.refreshLayout.setRefreshing(false);

        if (clear) {
            concatAdapter.setFooterVisible(false);
        }

        // 总数不超过已加载的页数容量时，没有更多数据
        if (cr <= page * 30) {
            noMoreData = true;
        }

        // Items whose isShow is anything other than 1 are dropped, so a page can add fewer rows
        // than the 30 requested.
        List<PromotionItem> list = new ArrayList<>();
        for (PromotionItem config : items) {
            if (1 == config.getIsShow()) {
                list.add(config);
            }
        }

        if (list.size() == 0 && !clear) {
            ToastUtils.showRes(R.string.no_data, requireActivity());
        }

        // The adapter stays null until initRecyclerView has run.
        if (adapter == null) return;
        if (clear) {
            adapter.addData(list);
        } else {
            adapter.setData(list);
        }
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public FragmentDiscountListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentDiscountListBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // Reset so that a newly created view may request data again through loadInitialData.
        dataRequested = false;
        presenter = new PromotionPresenter(requireContext(), this);
        initRecyclerView();

        if (getArguments() != null) {
            int position = getArguments().getInt("position");
            String code = getArguments().getString("code");
            presenter.setCode(code);
            // Only position 0 loads at once; every other position waits for its host to call
            // loadInitialData.
            if (position == 0) {
                loadInitialData();
            }
        }

        // The background follows the device skin; when no skin check matches, the layout's own
        // background stays.
        if (DeviceUtils2.isFirstSkin(requireContext())) {
            binding.container.setBackgroundResource(R.color.background_primary);
        } else if (DeviceUtils2.isSecondSkin(requireContext())) {
            binding.container.setBackgroundResource(R.color.background_secondary);
        } else if (DeviceUtils2.isThirdSkin(requireContext())
                || DeviceUtils2.isFourthSkin(requireContext())
                || DeviceUtils2.isFifthSkin(requireContext())
        ) {
            binding.container.setBackgroundResource(R.color.background_tertiary);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (adapter != null) {
            // contentType -1 opens targetUrl in the web view and does nothing when that URL is
            // empty; 1 and 2 both open PromotionDetailActivity with courtesyId as data and
            // resourceId as id; any other type is ignored.
            if (-1 == adapter.getData().get(position).getContentType()) {
                if (TextUtils.isEmpty(adapter.getData().get(position).getTargetUrl())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.promotion_detail));
                bundle.putString("url", adapter.getData().get(position).getTargetUrl());
                startActivityWithBundle(CommonWebViewActivity.class, bundle);
            } else if (1 == adapter.getData().get(position).getContentType()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.promotion_detail));
                bundle.putString("data", adapter.getData().get(position).getCourtesyId());
                bundle.putString("id", adapter.getData().get(position).getResourceId());
                startActivityWithBundle(PromotionDetailActivity.class, bundle);
            } else if (2 == adapter.getData().get(position).getContentType()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.promotion_detail));
                bundle.putString("data", adapter.getData().get(position).getCourtesyId());
                bundle.putString("id", adapter.getData().get(position).getResourceId());
                startActivityWithBundle(PromotionDetailActivity.class, bundle);
            }
        }
    }

    /**
     * Sends the first request once per view, using the current page, which initRecyclerView has
     * already reset to 1.
     */
    public void loadInitialData() {
        if (!dataRequested) {
            dataRequested = true;
            if (this.presenter == null) return;
            this.presenter.loadPromotions(page, 30, false);
        }
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }
}
