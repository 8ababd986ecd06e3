/*
 * Shows PullLayout's tail state as text: the layout calls onTailStateChanged and the tail swaps
 * its string.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alpha.book.R;

/** The line below a {@link PullLayout}'s content: loading, no more, or nothing while idle. */
public class LoadMoreTail extends AppCompatTextView implements PullLayout.OnTailStateListener {

    public LoadMoreTail(Context context) {
        super(context);
        // The text fills the parent's width, so the centred text sits in the middle of the content
        // it is appended to.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onTailStateChanged(int state) {
        if (state == PullLayout.TAIL_LOADING) {
            setText(R.string.loading_more);
        } else if (state == PullLayout.TAIL_NO_MORE) {
            setText(R.string.no_more_data);
        } else {
            // Any other value, TAIL_IDLE included, empties the text while the view keeps its
            // place.
            setText("");
        }
    }
}
