/*
 * A RecyclerView holder for a row with one caption text, read from its binding; the binding root
 * becomes itemView.
 */
package app.ui.holder;

import com.alpha.book.databinding.CaptionBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CaptionViewHolder extends RecyclerView.ViewHolder {
    public TextView captionText;

    public CaptionViewHolder(CaptionBinding binding) {
        super(binding.getRoot());
        captionText = binding.captionText;
    }
}
