/*
 * Shows a paged list of promotions with pull-to-refresh, load-more at the list end and a category
 * filter popup. onCreate builds the views and asks the presenter for page 1 of 30. The
 * onPageLoaded callback replaces or appends the items whose isShow is 1. The flags loading,
 * loadingMore and noMoreData gate new requests, and page holds the last page number requested.
 * Picking a category in the popup passes its code to the presenter and reloads from page 1.
 * Tapping an item opens a web page or the detail screen, depending on its content type.
 */
package com.alpha.common.ui.activity.promotion;

import app.captcha.ViewUtils;

import app.dialog.LoadMoreWrapperAdapter;

import com.alpha.book.R;

import adapter.CategoryAdapter;
import app.adapter.PromotionAdapter;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityPromotionBinding;

import com.orhanobut.dialogplus.DialogPlus;

import com.orhanobut.dialogplus.ViewHolder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.origin.entity.homepage.DiscountType;
import com.alpha.origin.entity.homepage.PromotionItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.AppConfig;

import listener.ItemClickListener;
import listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import util.ToastUtils;

public class PromotionActivity extends BaseActivity implements PromotionPager, ItemClickListener,
        CategoryAdapter.OnCategoryClickListener, View.OnClickListener {

    private ActivityPromotionBinding binding;

    private PromotionController presenter;
    private PromotionAdapter adapter;
    private CategoryAdapter categoryAdapter;
    private LoadMoreWrapperAdapter wrapperAdapter;
    private DialogPlus popupWindow;

    private ArrayList<DiscountType> categories;

    /**
     * 1-based page number of 30 items; it is raised before each next-page request and reset to 1
     * for every fresh load.
     */
    private int page = 1;
    private boolean loading = false;
    private boolean loadingMore = false;
    /**
     * Set once the server's total fits within the pages requested so far, which stops further
     * load-more requests.
     */
    private boolean noMoreData = false;
    private boolean popupShowing = false;
    private boolean pendingCategoryLoad = false;
    /**
     * Toggled by the filter button to decide whether a click opens or closes the category popup.
     */
    private boolean filterVisible = false;
    /**
     * Index into the filtered categories list, handed to CategoryAdapter so the popup reopens with
     * the same entry selected.
     */
    private int selectedCategory = 0;

    private void loadFirstPage() {
        // Skipped while a first-page load is in flight, so repeated refreshes do not stack
        // requests.
        if (!loading) {
            page = 1;
            noMoreData = false;
            loading = true;
            presenter.loadPage(page, 30, false);
        }
    }

    private void setupViews() {
        page = 1;
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PromotionAdapter();
        adapter.setOnItemClickListener(this);

        // Wraps the item adapter so a load_more_layout footer can be shown below the list.
        wrapperAdapter = new LoadMoreWrapperAdapter(R.layout.load_more_layout, adapter);
        binding.recyclerView.setAdapter(wrapperAdapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.DIVIDER_COLOR)
                .drawable(R.drawable.divider).build());
        binding.recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fired by the scroll listener near the end of the list; requestNextPage applies
                // the full set of guards.
                if (!loadingMore) requestNextPage();
            }
        });
    }

    private void onRefresh() {
        if (!loading) loadFirstPage();
    }

    private void onPopupDismiss(DialogPlus popup) {
        // Dropping the references makes the next filter click build a new popup and adapter.
        popupShowing = false;
        categoryAdapter = null;
        popupWindow = null;
    }

    private void requestNextPage() {
        if (!loadingMore && !noMoreData) {
            loadingMore = true;
            // The pre-increment means that after page 1 this asks for page 2. The footer is shown
            // only when the list already has items.
            presenter.loadPage(++page, 30, true);
            wrapperAdapter.setLoadMoreEnabled(adapter.getItemCount() > 0);
        }
    }

    @Override
    public void showCategoryPopup() {

        // The popup is rebuilt on every show, with categories parsed again from config each time.
        final View view = LayoutInflater.from(this).inflate(
                R.layout.category_popup_layout, null);
        RecyclerView listView = view.findViewById(R.id.CATEGORY_LIST);
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setPadding(0, ViewUtils.dp2px(10, this), 0, ViewUtils.dp2px(0, this));
        listView.setLayoutManager(new GridLayoutManager(this, 4));
        categoryAdapter = new CategoryAdapter(selectedCategory);

        Gson gson = new Gson();
        categories = gson.fromJson(AppConfig.DISCOUNT_TYPES.getValue(this), new TypeToken<List<DiscountType>>() {
        }.getType());
        if (null == categories) {
            categories = new ArrayList<>();
        }
        DiscountType typeFirst = new DiscountType();
        typeFirst.setStatus("1");
        typeFirst.setCode("");
        typeFirst.setTypeName(getString(R.string.ALL_TYPE));
        // "All" is inserted at index 0. The reverse loop then drops every entry whose status is
        // not "1"; walking backwards keeps the indexes of entries not yet visited valid.
        categories.add(0, typeFirst);
        for (int i = categories.size() - 1; i >= 0; i--) {
            if (!"1".equals(categories.get(i).getStatus())) {
                categories.remove(i);
            }
        }
        categoryAdapter.setOnCategoryClickListener(this);
        categoryAdapter.setItems(categories);
        listView.setAdapter(categoryAdapter);

        ViewHolder params = new ViewHolder(view);
        // A 44dp top margin opens the popup below the top bar instead of over it.
        int margin = ViewUtils.dp2px(44, this);

        com.orhanobut.dialogplus.DialogPlusBuilder builder = DialogPlus.newDialog(this);
        builder.setContentHolder(params);
        builder.setGravity(Gravity.TOP);
        // The popup opens unexpanded; a touch outside closes it.
        builder.setExpanded(false);
        builder.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setOnDismissListener(this::onPopupDismiss);
        builder.setCancelable(true);
        builder.setMargin(0, margin, 0, 0);  // 添加 margin

        popupWindow = builder.create();
        if (null != popupWindow) {
            popupShowing = true;
            popupWindow.show();
        }
    }

    @Override
    public void onCategorySelected(int position) {
        categoryAdapter.setSelected(position);
        selectedCategory = position;
        if (popupShowing && null != popupWindow) {
            pendingCategoryLoad = true;
            popupShowing = false;
            popupWindow.dismiss();
            presenter.selectCategory(categories.get(position).getCode());
            page = 1;
            noMoreData = false;
            loading = true;
            presenter.loadPage(page, 30, false);
        }
    }

    @Override
    public void onPageLoaded(int totalCount, List<PromotionItem> items, boolean loadMore) {
        // Both flags are cleared for either kind of load, so a new first-page or next-page request
        // can start.
        this.loading = false;
        this.loadingMore = false;
        binding.swipeRefresh.setRefreshing(false);
        if (loadMore) {
            wrapperAdapter.setLoadMoreEnabled(false);
        }
        // For example, with totalCount 75: after page 2, 75 <= 60 is false, so more remain; after
        // page 3, 75 <= 90, so loading stops. The count is the server total, taken before hidden
        // items are filtered out.
        if (totalCount <= page * 30) {
            noMoreData = true;
        }
        List<PromotionItem> datas = new ArrayList<>();
        // Only items whose isShow equals 1 reach the adapter.
        for (int i = 0; i < items.size(); i++) {
            if (1 == items.get(i).getIsShow()) {
                datas.add(items.get(i));
            }
        }

        // The toast is shown only for a first-page load that ends up empty after filtering; an
        // empty next page says nothing.
        if (datas.size() == 0 && !loadMore) {  //非加载更多下，数据为空
            ToastUtils.show(R.string.NO_DATA, this);
        }
        if (null != adapter) {
            // A first-page result replaces the list, and a next page is appended.
            if (!loadMore) {
                adapter.setData(datas);
            } else {
                adapter.addData(datas);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        if (null != adapter) {

            // Content type -1 opens the target URL in a web view, but only when the URL is
            // non-empty. Types 1 and 2 both open the detail screen with the resource id. Any other
            // type does nothing.
            if (-1 == adapter.getItems().get(position).getContentType()) {  //外跳
                if (!TextUtils.isEmpty(adapter.getItems().get(position).getTargetUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.TITLE_PROMOTION));
                    bundle.putString("url", adapter.getItems().get(position).getTargetUrl());
                    openPage(CommonWebViewActivity.class, bundle);
                }
            } else if (1 == adapter.getItems().get(position).getContentType()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.TITLE_PROMOTION));
                bundle.putString("id", adapter.getItems().get(position).getResourceId());
                openPage(PromotionDetailActivity.class, bundle);
            } else if (2 == adapter.getItems().get(position).getContentType()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.TITLE_PROMOTION));
                bundle.putString("id", adapter.getItems().get(position).getResourceId());
                openPage(PromotionDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.filterButton.getId()) {
            // If the flag says visible but the popup is already gone, for example closed by an
            // outside touch, the last branch asks for categories again instead of doing nothing.
            if (!filterVisible) {
                presenter.loadCategories();
                filterVisible = true;
            } else if (null != popupWindow) {
                filterVisible = false;
                popupWindow.dismiss();
            } else {
                presenter.loadCategories();
                filterVisible = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPromotionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.filterButton.setOnClickListener(this);
        presenter = new PromotionPresenter(this, this);
        // The presenter is initialised before the views. Page 1 is requested directly rather than
        // through loadFirstPage, so loading stays false during this first request.
        presenter.init(savedInstanceState);
        setupViews();
        presenter.loadPage(page, 30, false);
    }

    @Override
    public void onDestroy() {
        // Presenter teardown hooks run before super, and startup hooks after super, so the
        // presenter sees the activity in a live state.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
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
}
