/*
 * Shows a paged list of help articles with pull-to-refresh and scroll-triggered paging, and opens
 * a detail screen when a row is tapped. Pages of 20 are requested from HelpPresenterImpl and come
 * back through onHelpListLoaded, which replaces the rows for page 1 and appends later pages. The
 * refresh, scroll and callback paths share page and the flags loading, loadingMore and noMore.
 * These keep one request of each kind running at a time and stop paging once the server's total is
 * reached.
 */
package helpcenter;

import app.dialog.AnnouncementDialog;

import com.alpha.book.R;

import app.adapter.HelpEssayAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentHelpCenterBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.common.ui.activity.helpCenter.detail.HelpDetailActivity;

import listener.ItemClickListener;
import listener.LoadMoreScrollListener;

import java.util.List;

import com.alpha.origin.entity.helpCenter.HelpEssay;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class HelpCenterFragment extends BaseBindingFragment<FragmentHelpCenterBinding> implements HelpListCallback,
        ItemClickListener {

    private HelpEssayAdapter adapter;
    /**
     * Wraps adapter with a load-more footer layout and is the adapter the RecyclerView shows; this
     * fragment only toggles its footer.
     */
    private AnnouncementDialog concatAdapter;
    private String type = "01";
    private HelpPresenter presenter;
    private int page = 1;
    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean noMore = false;

    @Override
    public FragmentHelpCenterBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentHelpCenterBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        initRecyclerView();
        presenter = new HelpPresenterImpl(requireContext(), this);
        presenter.loadHelpList(type, page, 20, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A code of 0, or a missing key, selects type "01" and any other value selects "03";
            // with no arguments at all, type keeps its default "01".
            int code = getArguments().getInt("code", 0);
            if (code == 0){
                type = "01";
            }else {
                type = "03";
            }
        }
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }

    private void loadFirstPage() {
        if (loading) return;
        // Resets paging so that a refresh can page again after the end was reached; loading then
        // blocks another refresh until the callback clears it.
        noMore = false;
        page = 1;
        loading = true;
        presenter.loadHelpList(type,1, 20, false);
    }


    @Override
    public void onHelpListLoaded(int total, List<HelpEssay> list, boolean append) {
        loading = false;
        loadingMore = false;
        // Both flags are cleared on every delivery, including the empty one sent after a failure,
        // so a failed request does not leave paging locked.
        binding.refreshLayout.setRefreshing(false);
        if (append) {
            concatAdapter.setLoadingVisible(false);
        }

        // Example: with total 45, noMore stays false after page 2 (45 > 40) and becomes true after
        // page 3 (45 <= 60). Empty and failed results arrive with total 0, so they always set
        // noMore.
        if (total <= page * 20) {
            noMore = true;
        }

        if (adapter != null) {
            if (append) {
                adapter.addData(list);
            } else {
                adapter.setData(list);
            }
        }
    }


    @Override
    public void onItemClick(int position) {
        if (adapter != null) {
            Bundle bundle = new Bundle();
            // Passes the essay's id and creation date to the detail screen, with a fixed type of
            // 1.
            bundle.putString("id",adapter.getItem(position).getEssayId());
            bundle.putInt("type",1);
            bundle.putLong("date",adapter.getItem(position).getCreateDate());
            startActivityWithBundle(HelpDetailActivity.class,bundle);

        }
    }


    private void initRecyclerView() {
        page = 1;
        binding.refreshLayout.setOnRefreshListener(this::refresh);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        adapter = new HelpEssayAdapter();
        adapter.setOnItemClickListener(this);
        concatAdapter = new AnnouncementDialog(R.layout.load_more_footer, adapter);
        binding.recyclerView.setAdapter(concatAdapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.divider_height)
                .marginResId(R.dimen.divider_margin, R.dimen.divider_margin)
                .build());
        binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                if (!loadingMore) {
                    loadMore();
                }
            }
        });
    }

    private void refresh() {
        if (!loading) {
            loadFirstPage();
        }
    }

    private void loadMore() {
        if (!loadingMore && !noMore) {
            loadingMore = true;
            // page is advanced before the request so that the callback's noMore test uses the page
            // just asked for; it is not stepped back if the request fails.
            page++;
            presenter.loadHelpList(type,page, 20, true);
            // The footer spinner is shown only when rows already exist, and onHelpListLoaded hides
            // it again for appended results.
            concatAdapter.setLoadingVisible(adapter.getItemCount() > 0);
        }
    }
}
