/*
 * Places GuideItem views on the activity's content frame in an arc around an anchor view, and
 * animates them out and back in. The builder collects the items with their pixel sizes, plus the
 * anchor. Construction copies that list and binds the anchor's click to toggle. open finds the
 * anchor's centre in content coordinates and a radius from the item sizes, then adds each item to
 * the frame. close animates each item back to the anchor and removes it when the animation ends,
 * unless the menu was reopened meanwhile. The open flag is the only state the two share, and it
 * stops a repeated open or close.
 */
package menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating menu over the screen: tapping the view it is attached to opens its items on a
 * quarter circle to the left of and above that view, and tapping it again closes them. The items
 * fly out from the view's centre and back into it. The state listener is told when the menu
 * opens and when it closes.
 */
public class GuideOverlay {

    /** The items' animation, in ms. */
    private static final long DURATION = 300;

    /**
     * Both callbacks run at once at the end of open and close, before any animation has finished.
     */
    public interface Listener {
        void onOpened(GuideOverlay overlay);

        void onClosed(GuideOverlay overlay);
    }

    private final Activity activity;
    private final List<Entry> entries;
    private final View anchor;
    private Listener listener;
    /**
     * Set at the start of open and cleared at the start of close. The end listener of a closing
     * animation reads it, so an item of a reopened menu is kept.
     */
    private boolean open;

    private GuideOverlay(Builder builder) {
        activity = builder.activity;
        // The builder's list is copied, so items added to the builder after build do not change
        // this menu.
        entries = new ArrayList<>(builder.entries);
        anchor = builder.anchor;
        if (anchor != null) {
            // Replaces any click listener the anchor already had.
            anchor.setOnClickListener(v -> toggle());
        }
    }

    public void setStateListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void toggle() {
        if (open) {
            close(true);
        } else {
            open(true);
        }
    }

    public void open(boolean animated) {
        // Without an anchor there is no centre to open from, so the menu stays closed.
        if (open || anchor == null) {
            return;
        }
        open = true;
        // Items go into the activity's content frame, so positions are taken relative to it: the
        // anchor's window position, minus the frame's, plus half the anchor's size. E.g. an anchor
        // at (900, 1500) in a frame at (0, 80), 120 by 120 in size, has its centre at (960, 1480).
        ViewGroup content = activity.findViewById(android.R.id.content);
        int[] contentAt = new int[2];
        int[] anchorAt = new int[2];
        content.getLocationInWindow(contentAt);
        anchor.getLocationInWindow(anchorAt);
        float centerX = anchorAt[0] - contentAt[0] + anchor.getWidth() / 2f;
        float centerY = anchorAt[1] - contentAt[1] + anchor.getHeight() / 2f;
        float radius = radius();
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            Entry entry = entries.get(i);
            // From straight left (180°) to straight up (270°), evenly spread.
            double angle = Math.toRadians(180 + (count > 1 ? 90.0 * i / (count - 1) : 45));
            // With three items the angles are 180°, 225° and 270°, and a lone item sits at 225°,
            // up and to the left. Screen y grows downward, so sin 270° = -1 puts the last item
            // straight above. Half the item's size is subtracted so that the item's centre, not
            // its corner, lands on the arc.
            float x = (float) (centerX + radius * Math.cos(angle)) - entry.width / 2f;
            float y = (float) (centerY + radius * Math.sin(angle)) - entry.height / 2f;
            View item = entry.item;
            // An item still attached from an earlier open, for instance one whose closing
            // animation had not ended, is taken off first, because addView throws for a view that
            // already has a parent.
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            content.addView(item, new FrameLayout.LayoutParams(entry.width, entry.height));
            // Cancelling stops a running close animation. Its end listener then finds open set to
            // true and leaves the item in place.
            item.animate().cancel();
            if (animated) {
                item.setX(centerX - entry.width / 2f);
                item.setY(centerY - entry.height / 2f);
                item.setAlpha(0f);
                // setListener(null) drops the end listener that a close attached. That listener
                // stays on the view's animator and would otherwise run again when this opening
                // animation ends.
                item.animate().x(x).y(y).alpha(1f).setDuration(DURATION).setListener(null).start();
            } else {
                item.setX(x);
                item.setY(y);
                item.setAlpha(1f);
            }
        }
        if (listener != null) {
            listener.onOpened(this);
        }
    }

    public void close(boolean animated) {
        if (!open) {
            return;
        }
        // Cleared before the animations start, so their end listeners know to remove the items.
        open = false;
        for (Entry entry : entries) {
            View item = entry.item;
            item.animate().cancel();
            // An item that is not attached, has no anchor to fly to, or is closed without
            // animation is removed at once.
            if (animated && anchor != null && item.getParent() != null) {
                int[] itemParentAt = new int[2];
                int[] anchorAt = new int[2];
                ((View) item.getParent()).getLocationInWindow(itemParentAt);
                anchor.getLocationInWindow(anchorAt);
                // The target is in the item's parent's coordinates: the anchor's offset from that
                // parent, plus half the difference in sizes, centres the item on the anchor. E.g.
                // an anchor 120 wide and an item 80 wide add 20.
                float x = anchorAt[0] - itemParentAt[0] + (anchor.getWidth() - entry.width) / 2f;
                float y = anchorAt[1] - itemParentAt[1] + (anchor.getHeight() - entry.height) / 2f;
                item.animate().x(x).y(y).alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // If the menu was reopened before this animation finished, the item
                        // belongs to the new opening and must stay.
                        if (!open) {
                            remove(item);
                        }
                    }
                }).start();
            } else {
                remove(item);
            }
        }
        if (listener != null) {
            listener.onClosed(this);
        }
    }

    /**
     * Detaches the item only when its parent is a ViewGroup; an item that is not attached is left
     * alone.
     */
    private static void remove(View item) {
        if (item.getParent() instanceof ViewGroup) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
    }

    /** Far enough out that neighbouring items do not overlap, and at least 100 dp. */
    private float radius() {
        float density = activity.getResources().getDisplayMetrics().density;
        int largest = 0;
        for (Entry entry : entries) {
            largest = Math.max(largest, Math.max(entry.width, entry.height));
        }
        float radius = 100 * density;
        // Neighbouring items are 90/(n-1) degrees apart, and the chord between them,
        // 2r·sin(step/2), must be at least the largest side plus an 8 dp gap. E.g. 4 items of 150
        // px at density 3: the step is 30° and sin 15° ≈ 0.2588, so r ≥ (150+24)/0.5176 ≈ 336 px,
        // above the 300 px floor.
        if (entries.size() > 1) {
            double step = Math.toRadians(90.0 / (entries.size() - 1));
            radius = Math.max(radius, (float) ((largest + 8 * density) / (2 * Math.sin(step / 2))));
        }
        return radius;
    }

    /**
     * Pairs an item with the pixel width and height used both to lay it out and to place it on the
     * arc.
     */
    private static final class Entry {
        final GuideItem item;
        final int width;
        final int height;

        Entry(GuideItem item, int width, int height) {
            this.item = item;
            this.width = width;
            this.height = height;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<Entry> entries = new ArrayList<>();
        private View anchor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Items open in the order added, from the left round to the top. */
        public Builder addItem(GuideItem item, int width, int height) {
            entries.add(new Entry(item, width, height));
            return this;
        }

        /** The view whose taps open and close the menu, and from which the items fly out. */
        public Builder attachTo(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /**
         * The anchor's click listener is set during construction, so if two menus are built on one
         * anchor, only the later one is bound to it.
         */
        public GuideOverlay build() {
            return new GuideOverlay(this);
        }
    }
}
