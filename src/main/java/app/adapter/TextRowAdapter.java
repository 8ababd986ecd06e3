/*
 * Base for single-text lists, where a subclass supplies textOf for each item. Each row is a
 * full-width TextView made in code, carrying the id given to the constructor. Binding sets the
 * text and marks the row selected when its position equals selectedPosition. It also stores the
 * position as the view's tag, and the one shared onClick reads that tag back and passes it to the
 * listener.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * A list of one-text rows: each row shows its item's text, the selected one marked. A tap tells
 * the listener the row's position. No row is selected while the position is -1.
 */
public abstract class TextRowAdapter<T> extends BaseListAdapter<T, TextRowAdapter.TextHolder> implements View.OnClickListener {

    private final int textId;
    private ItemClickListener listener;
    /**
     * -1 matches no position, so no row is marked until a real position is set.
     */
    private int selectedPosition = -1;

    /** @param textId the id each row's text view carries */
    protected TextRowAdapter(int textId) {
        this.textId = textId;
    }

    /** The text a row shows for its item. */
    protected abstract CharSequence textOf(T item);

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the position. Rows take the new mark when they are next bound, for example after
     * the caller notifies the adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setId(textId);
        return new TextHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        holder.text.setText(textOf(getItem(position)));
        holder.text.setSelected(position == selectedPosition);
        // The tag is rewritten on every bind, so a recycled view reports the position it now
        // shows.
        holder.text.setTag(position);
        holder.text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The instanceof check also passes over a view with no tag or a tag of another type. With
        // no listener set, the tap is dropped.
        if (listener != null && v.getTag() instanceof Integer) {
            listener.onItemClick((Integer) v.getTag());
        }
    }

    public static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
