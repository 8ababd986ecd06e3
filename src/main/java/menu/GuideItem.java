/*
 * Builds the buttons of a guide overlay. A Builder keeps one background, one set of layout params
 * and the content view set most recently, and each build call makes a fresh GuideItem from them.
 * Background and params are copied for every item, so one builder can make many items. The content
 * view is moved rather than copied, so it must be set again before each build.
 */
package menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** One button of a {@link GuideOverlay}: a frame with the builder's background round its content. */
public class GuideItem extends FrameLayout {

    /**
     * Package-private: code outside the menu package gets items through Builder.
     */
    GuideItem(Context context) {
        super(context);
    }

    /**
     * Keeps a background and layout params for all items; each build wraps the content view set
     * last in a new item with its own copy of both.
     */
    public static class Builder {
        private final Context context;
        private Drawable background;
        private FrameLayout.LayoutParams params;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setLayoutParams(FrameLayout.LayoutParams params) {
            this.params = params;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public GuideItem build() {
            GuideItem item = new GuideItem(context);
            if (background != null) {
                // The constant state gives each item its own drawable, and mutate keeps a tint or
                // alpha change on one item from reaching the others. A drawable without a constant
                // state is shared as it is.
                Drawable.ConstantState state = background.getConstantState();
                item.setBackground(state != null ? state.newDrawable().mutate() : background);
            }
            if (params != null) {
                // The params are copied, so a later change to one item's params leaves the
                // builder's and the other items' params alone.
                item.setLayoutParams(new FrameLayout.LayoutParams(params));
            }
            if (contentView != null) {
                // A view can have only one parent, so it is first taken out of any earlier parent,
                // such as an item built before with it, and then made to fill this item.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                item.addView(contentView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return item;
        }
    }
}
