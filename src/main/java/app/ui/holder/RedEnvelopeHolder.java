/*
 * Caches the four views of one war room card from RedEnvelopeBinding in final fields. They stay
 * fixed for the holder's life, so a recycled card only needs new content and a new click on
 * action.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.RedEnvelopeBinding;

/**
 * One war room card of the lobby: icon, title, scrolling notice and the enter button.
 */
public class RedEnvelopeHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView notice;
    public final View action;

    public RedEnvelopeHolder(RedEnvelopeBinding binding) {
        super(binding.getRoot());
        icon = binding.icon;
        title = binding.title;
        notice = binding.notice;
        action = binding.action;
    }
}
