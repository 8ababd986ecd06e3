/*
 * Acts as the CreditRecordView for a CreditRecordPresenterImpl it creates in initView, and asks it
 * for the first page of PAGE_CAPACITY rows on each refresh. Every answer replaces the whole list.
 * The empty text doubles as the error message, so each result sets both visibility and text.
 */
package app.chess.transfer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.book.R;
import com.alpha.book.databinding.CreditRecordListBinding;
import com.alpha.origin.entity.chess.CreditRecord;

import java.util.List;

import app.adapter.RecordAdapter;
import app.captcha.ViewUtils;
import base.BaseBindingFragment;

/**
 * The records tab of the credit conversion screen: the account's transfers, first page; refresh
 * (called when the tab is selected) loads it again.
 */
public class ExchangeFragment extends BaseBindingFragment<CreditRecordListBinding> implements CreditRecordView {

    /**
     * Rows asked for per page; only page 1 is ever requested here.
     */
    private static final int PAGE_CAPACITY = 20;
    private CreditRecordPresenter presenter;
    private RecordAdapter adapter;

    public static ExchangeFragment newInstance() {
        return new ExchangeFragment();
    }

    @Override
    public CreditRecordListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return CreditRecordListBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        adapter = new RecordAdapter();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mBinding.recyclerView.setAdapter(adapter);
        presenter = new CreditRecordPresenterImpl(requireContext(), this);
        refresh();
    }

    public void refresh() {
        // presenter is null until initView runs, so a refresh made before the view is set up is
        // ignored.
        if (presenter != null) {
            presenter.loadPage(1, PAGE_CAPACITY, false);
        }
    }

    @Override
    public void showNetworkError() {
        if (mBinding == null) return;
        ViewUtils.setVisible(mBinding.recyclerView, false);
        ViewUtils.setVisible(mBinding.tvEmpty, true);
        mBinding.tvEmpty.setText(R.string.network_error);
    }

    @Override
    public void onRecordsLoaded(int total, List<CreditRecord> list, boolean isBack) {
        // Skips the update when there is no binding to draw into.
        if (mBinding == null) return;
        ViewUtils.setVisible(mBinding.recyclerView, !list.isEmpty());
        ViewUtils.setVisible(mBinding.tvEmpty, list.isEmpty());
        // The text is reset on every result because showNetworkError may have left its message in
        // the same view. For example, an error followed by an empty page shows no_data, not
        // network_error.
        mBinding.tvEmpty.setText(R.string.no_data);
        // Replaces the rows rather than appending to them.
        adapter.replace(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
