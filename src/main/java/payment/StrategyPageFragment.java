/*
 * Base for the strategy screen's pages. It owns the list layout binding and a RecyclerView whose
 * adapter asks the subclass for its entries and for how each row is bound. onCreateView starts the
 * first load with the loading state shown. The subclass fills its list and calls showLoaded or
 * showError when the request returns. The binding exists only between onCreateView and
 * onDestroyView, so callbacks that arrive later must check it.
 */
package payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.StrategyItemBinding;
import com.alpha.book.databinding.StrategyListBinding;

import java.util.List;

import util.ToastUtils;

/** A page of the strategy screen: a list loaded from the server, with a note when it is empty. */
abstract class StrategyPageFragment<T> extends Fragment {

    /**
     * Null outside the view's lifetime; showLoaded returns early while it is null.
     */
    StrategyListBinding binding;

    abstract void load(boolean showLoading);

    abstract void bind(StrategyItemBinding item, T entry);

    /**
     * Must return the same live list the subclass fills, because the adapter reads its size and
     * items on every bind.
     */
    abstract List<T> entries();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = StrategyListBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(new Adapter());
        // Runs on every view creation, so returning to a page whose view was destroyed fetches
        // again.
        load(true);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the destroyed view tree. Network replies that
        // arrive late then see null.
        binding = null;
    }

    /** Shows what was loaded (the entries list has been filled). */
    void showLoaded() {
        if (binding == null) return;
        // The whole list is redrawn because the subclass replaces all entries at once.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
        // The empty note shows only when nothing came back, for example when the server list was
        // null or empty.
        binding.tvEmpty.setVisibility(entries().isEmpty() ? View.VISIBLE : View.GONE);
    }

    void showError(String msg) {
        if (getContext() != null) {
            // A null or empty message falls back to the generic requestFailed text.
            ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.requestFailed) : msg, getContext());
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(StrategyItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            bind(holder.item, entries().get(position));
        }

        @Override
        public int getItemCount() {
            return entries().size();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final StrategyItemBinding item;

        Holder(StrategyItemBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }
}
