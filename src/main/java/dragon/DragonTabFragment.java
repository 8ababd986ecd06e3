/*
 * The base of both dragon tabs. initView attaches one row adapter, subclasses feed it through
 * showRows and showError, and their request subscriptions share one CompositeDisposable that is
 * cleared when the view goes.
 */
package dragon;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.book.R;
import com.alpha.book.databinding.DragonListBinding;

import java.util.List;

import base.BaseBindingFragment;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import util.ToastUtils;

/** A tab of the long-dragon screen: a list of rows, with the empty message when there are none. */
abstract class DragonTabFragment extends BaseBindingFragment<DragonListBinding> {

    /**
     * Package-visible so that subclasses can add their subscriptions here.
     */
    final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Outlives the view; initView attaches it to each new RecyclerView.
     */
    private final DragonRowAdapter adapter = new DragonRowAdapter();

    @Override
    public DragonListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DragonListBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    void showRows(List<String[]> rows) {
        // Replies may arrive after the view is gone, and then nothing is updated.
        if (binding == null) return;
        adapter.setData(rows);
        binding.emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void showError(String message) {
        // A null or empty message falls back to the generic failure text.
        if (TextUtils.isEmpty(message))
            ToastUtils.show(R.string.requestFailed, requireContext());
        else
            ToastUtils.showText(message, requireContext());
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps replies from reaching a destroyed view.
        disposable.clear();
        super.onDestroyView();
    }
}
