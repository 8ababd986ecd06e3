/*
 * Shows a full-screen dialog with a paged list of chat records and a row of tabs that report a
 * chosen type to a listener and then close the dialog. The fragment asks the presenter for pages
 * of 20 records; the presenter answers through onDataLoaded, which either replaces or appends
 * rows. Three flags (loading, loadingMore, noMoreData) and currentPage are shared by the refresh
 * path, the scroll path and onDataLoaded. A tap on a row opens its resource URL in a web view.
 * initView must run first, because it creates the presenter that every later page request uses.
 */
package com.alpha.common.ui.fragment.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ChatRecordAdapter;
import app.base.BaseBindingDialogFragment;
import app.captcha.ViewUtils;
import app.dialog.AnnouncementDialog;
import com.alpha.book.databinding.DialogChatRecordBinding;

import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.origin.entity.chat.ChatRecord;

import core.AppConfig;

import listener.EndlessScrollListener;
import listener.ItemClickListener;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.alpha.book.R;

import util.DeviceUtils2;
import util.ToastUtils;

import java.util.List;

public class ChatRecordDialogFragment extends BaseBindingDialogFragment<DialogChatRecordBinding> implements ChatRecordView, ItemClickListener, View.OnClickListener {

    /**
     * Created in initView and released in onDestroyView.
     */
    private BettingDetailView presenter;
    private ChatRecordAdapter listAdapter;
    /**
     * The 1-based number of the last page requested; requestNextPage raises it before it sends the
     * request.
     */
    private int currentPage = 1;
    /**
     * Set only by loadFirstPage and cleared in onDataLoaded, so that at most one first-page
     * request is in flight.
     */
    private boolean loading = false;
    /**
     * Wraps listAdapter with a load-more footer layout; its footer visibility is toggled around
     * each next-page request.
     */
    private AnnouncementDialog concatAdapter;
    private boolean loadingMore = false;
    /**
     * Once set, scrolling requests no further pages until loadFirstPage resets it.
     */
    private boolean noMoreData = false;

    private void setupRecyclerView() {
        // Starts paging again from page 1 whenever the list is rebuilt.
        currentPage = 1;
        binding.swipeRefresh.setOnRefreshListener(this::refreshData);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        // The record adapter is registered as the item-click target before being wrapped, so taps
        // reach onItemClick.
        listAdapter = new ChatRecordAdapter();
        listAdapter.setItemClickListener(this);
        concatAdapter = new AnnouncementDialog(R.layout.load_more_footer, new RecyclerView.Adapter[]{listAdapter});
        binding.recyclerView.setAdapter(concatAdapter);

        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity())
                .colorResId(R.color.divider_color)
                .drawable(R.drawable.divider)
                .build());

        // The scroll listener calls onLoadMore near the list end; requestNextPage checks both
        // loadingMore and noMoreData again, so repeated callbacks send only one request.
        binding.recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                if (!loadingMore) {
                    requestNextPage();
                }
            }
        });
    }

    /**
     * Pull-to-refresh goes here and reloads from page 1 unless a first-page load is already
     * running.
     */
    private void refreshData() {
        if (!loading) {
            loadFirstPage();
        }
    }

    private void startActivityWithBundle(Class<? extends Activity> activityClass, @Nullable Bundle bundle) {
        Intent intent = new Intent(requireActivity(), activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        requireActivity().startActivity(intent);
        // Applies the app's enter and exit animations to the started activity.
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    private void requestNextPage() {
        if (!loadingMore && !noMoreData) {
            loadingMore = true;
            // Pre-increments, so after page 1 this asks for page 2 with size 20 and append mode
            // set.
            presenter.showBettingDetails(++currentPage, 20, true);
            // Shows the footer only when rows already exist, so an empty list shows no spinner
            // row.
            concatAdapter.setFooterVisible(listAdapter.getItemCount() > 0);
        }
    }

    /**
     * Resets the page and noMoreData before the request, so a refresh after the last page can page
     * forward again.
     */
    private void loadFirstPage() {
        if (!loading) {
            currentPage = 1;
            noMoreData = false;
            loading = true;
            presenter.showBettingDetails(1, 20, false);
        }
    }

    /**
     * Empty arguments bundle; the fragment needs no input to start.
     */
    public static ChatRecordDialogFragment newInstance() {
        Bundle args = new Bundle();
        ChatRecordDialogFragment fragment = new ChatRecordDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On tablets the wide tab variants are shown and clickable; on phones the icon variants and
     * extraEntry are. The sixth tab follows login state but is forced hidden on tablets, because
     * the tablet branch runs after the login check.
     */
    private void updateTabs(boolean isTablet) {
        ViewUtils.setVisible(binding.layoutTabs.tabOneIcon, !isTablet);
        ViewUtils.setShownIf(binding.layoutTabs.tabOneWide, isTablet);
        ViewUtils.setVisible(binding.layoutTabs.tabTwoIcon, !isTablet);
        ViewUtils.setShownIf(binding.layoutTabs.tabTwoWide, isTablet);
        ViewUtils.setVisible(binding.layoutTabs.tabFourIcon, !isTablet);
        ViewUtils.setShownIf(binding.layoutTabs.tabFourWide, isTablet);
        ViewUtils.setVisible(binding.layoutTabs.tabFiveIcon, !isTablet);
        ViewUtils.setShownIf(binding.layoutTabs.tabFiveWide, isTablet);
        ViewUtils.setShownIf(binding.layoutTabs.tabSixButton, AppConfig.loginState.isLoggedIn(requireContext()));
        ViewUtils.setShownIf(binding.layoutTabs.extraEntry,!isTablet);
        binding.close.setOnClickListener(this);
        if (isTablet) {
            binding.layoutTabs.wideContainer.setOnClickListener(this);
            binding.layoutTabs.tabOneWide.setOnClickListener(this);
            binding.layoutTabs.tabTwoWide.setOnClickListener(this);
            binding.layoutTabs.tabFourWide.setOnClickListener(this);
            binding.layoutTabs.tabFiveWide.setOnClickListener(this);
            ViewUtils.setShownIf(binding.layoutTabs.tabSixButton, false);
        } else {
            binding.layoutTabs.tabOneIcon.setOnClickListener(this);
            binding.layoutTabs.tabTwoIcon.setOnClickListener(this);
            binding.layoutTabs.extraEntry.setOnClickListener(this);
            binding.layoutTabs.tabFourIcon.setOnClickListener(this);
            binding.layoutTabs.tabFiveIcon.setOnClickListener(this);
            binding.layoutTabs.tabSixButton.setOnClickListener(this);
        }
    }

    /**
     * Clears both in-flight flags and the refresh spinner whether the page had data or not. For
     * example, with total 45: page 2 gives 45 <= 40, which is false, so paging continues; page 3
     * gives 45 <= 60, so noMoreData is set. An error or an empty page arrives with total 0, which
     * also sets noMoreData.
     */
    @Override
    public void onDataLoaded(int total, List<ChatRecord> betData, boolean loadMore) {
        loading = false;
        loadingMore = false;
        binding.swipeRefresh.setRefreshing(false);
        if (loadMore) {
            concatAdapter.setFooterVisible(false);
        }
        if (total <= currentPage * 20) {
            noMoreData = true;
        }
        // An empty first page shows a toast here, while an empty appended page only leaves the
        // list unchanged.
        if (betData.size() == 0 && !loadMore) {
            ToastUtils.showResToast(R.string.no_more_data, requireContext());
        }
        // In append mode the rows are added after the existing ones; otherwise the whole list is
        // replaced.
        if (null != listAdapter) {
            if (loadMore) {
                listAdapter.appendList(betData);
            } else {
                listAdapter.setList(betData);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions past the adapter's count before reading the item.
        if (null != listAdapter && listAdapter.getItemCount() > position) {
            // Opens the record in the web view with a fixed title when it has a resource URL;
            // otherwise it shows a toast.
            if (!TextUtils.isEmpty(listAdapter.getItem(position).getResourceUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.record_detail_title));
                bundle.putString("url", listAdapter.getItem(position).getResourceUrl());
                startActivityWithBundle(CommonWebViewActivity.class, bundle);
            } else {
                ToastUtils.showResToast(R.string.resource_url_empty, requireContext());
            }
        }
    }

    /**
     * Builds the presenter, the tabs and the list in that order, then requests page 1.
     */
    @Override
    public void initView() {
        presenter = new ChatRecordPresenter(requireContext(), this);

        updateTabs(DeviceUtils2.isTablet(requireContext()));

        setupRecyclerView();

        // Calls the presenter directly instead of through loadFirstPage, so the loading flag stays
        // false during this first request.
        presenter.showBettingDetails(currentPage, 20, false);
        // Under any of the three named themes, the phone icon tabs get their themed drawables.
        if (DeviceUtils2.isDarkTheme(requireContext()) || DeviceUtils2.isLightTheme(requireContext()) || DeviceUtils2.isClassicTheme(requireContext())) {
            binding.layoutTabs.tabOneIcon.setImageResource(R.drawable.tab_one_themed);
            binding.layoutTabs.tabTwoIcon.setImageResource(R.drawable.tab_two_themed);
            binding.layoutTabs.tabFiveIcon.setImageResource(R.drawable.tab_five_themed);
            binding.layoutTabs.tabFourIcon.setImageResource(R.drawable.tab_four_themed);
        }
    }

    /**
     * Gives the dialog window a white background and stretches it to fill the screen in both
     * directions.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != getDialog() && null != getDialog().getWindow()) {
            Window window = getDialog().getWindow();
            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
            window.setBackgroundDrawable(colorDrawable);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Each tab reports a fixed type (1, 2, 4, 5 or 6) and then closes the dialog; the dialog
     * closes even when no listener is set. dismissAllowingStateLoss avoids an exception if the
     * state is already saved.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.close.getId()) {
            dismissAllowingStateLoss();
        } else if(v.getId() == binding.layoutTabs.tabOneIcon.getId() || v.getId() == binding.layoutTabs.tabOneWide.getId()){
            if(listener != null){
                listener.onTypeSelected(1);
            }
            dismissAllowingStateLoss();
        }else if(v.getId() == binding.layoutTabs.tabTwoIcon.getId() || v.getId() == binding.layoutTabs.tabTwoWide.getId()){
            if(listener != null){
                listener.onTypeSelected(2);
            }
            dismissAllowingStateLoss();
        }else if(v.getId() == binding.layoutTabs.tabFourIcon.getId() || v.getId() == binding.layoutTabs.tabFourWide.getId()){
            if(listener != null){
                listener.onTypeSelected(4);
            }
            dismissAllowingStateLoss();
        }else if(v.getId() == binding.layoutTabs.tabFiveIcon.getId() || v.getId() == binding.layoutTabs.tabFiveWide.getId()){
            if(listener != null){
                listener.onTypeSelected(5);
            }
            dismissAllowingStateLoss();
        }else if(v.getId() == binding.layoutTabs.tabSixButton.getId()){
            if(listener != null){
                listener.onTypeSelected(6);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Set through setListener; it may be null, so every use is checked.
     */
    private ChatTypeListener listener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes pending requests and detaches the view, so no page result is delivered to a
        // destroyed view.
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    @Override
    protected DialogChatRecordBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogChatRecordBinding.inflate(inflater, container,  false);
    }

    /**
     * Receives the type number of the tab that was tapped.
     */
    public interface ChatTypeListener {
        void onTypeSelected(int param);
    }

    public void setListener(ChatTypeListener listener){
        this.listener = listener;
    }
}
