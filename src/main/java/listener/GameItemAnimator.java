/*
 * Keeps DefaultItemAnimator's animations and relays each added row's start and finish to one
 * AnimationListener.
 */
package listener;

import android.view.animation.Animation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The default item animations, telling a listener when a row's add animation starts and ends. It
 * runs no view Animation of its own, so the listener is passed null for the animation.
 */
public class GameItemAnimator extends DefaultItemAnimator {

    /**
     * Optional; with none set, the add hooks only run the default behaviour.
     */
    private Animation.AnimationListener animationListener;

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder item) {
        super.onAddStarting(item);
        // Called once per added row, so adding three rows together gives three start and three end
        // calls.
        if (animationListener != null) animationListener.onAnimationStart(null);
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        super.onAddFinished(item);
        if (animationListener != null) animationListener.onAnimationEnd(null);
    }
}
