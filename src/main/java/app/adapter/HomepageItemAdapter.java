/*
 * Lists BankOption names as image-and-text rows, showing the image only on selected options, and
 * reports row taps to an ItemClickListener by position. Selection is read from each item's own
 * flag, so a caller changes the items and rebinds to move it.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.ConstraintImageTextHolder;
import com.alpha.book.databinding.ConstraintImageTextBinding;

import com.alpha.origin.entity.homepage.BankOption;

import common.BaseListAdapter;
import listener.ItemClickListener;

public class HomepageItemAdapter extends BaseListAdapter<BankOption, ConstraintImageTextHolder> implements View.OnClickListener {

    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public ConstraintImageTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ConstraintImageTextHolder(ConstraintImageTextBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ConstraintImageTextHolder holder, int position) {
        ViewHolderUtils.prepareHolder(holder);

        BankOption item = getItem(position);

        holder.text.setText(item.getName());

        // The image is shown for a selected option and hidden otherwise, so a recycled row never
        // keeps another option's mark.
        ViewUtils.setVisible(holder.image, item.isSelected());

        // The row position goes into the tag for onClick to read back; when no listener is set,
        // taps are ignored.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    @Override
    public void onViewRecycled(@NonNull ConstraintImageTextHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((Integer) v.getTag());
        }
    }
}
