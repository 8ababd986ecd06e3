/*
 * Every method returns the item view's context, the one the row was inflated with, so resources
 * and themes resolve as the row shows them.
 */
package app.captcha;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** The context a list row is shown in, read from the holder's item view. */
public class ViewHolderUtils {

    private ViewHolderUtils() {
    }

    public static Context getContext(RecyclerView.ViewHolder holder) {
        return holder.itemView.getContext();
    }

    public static Context resolveContext(RecyclerView.ViewHolder holder) {
        return getContext(holder);
    }

    public static Context prepareHolder(RecyclerView.ViewHolder holder) {
        return getContext(holder);
    }
}
