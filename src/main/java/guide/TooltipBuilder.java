/*
 * Collects settings in package-private fields that Tooltip's constructor reads directly, and every
 * setter returns this for chaining. create can be called more than once; each call makes a
 * separate Tooltip from the current settings, with its own copy of the component list.
 */
package guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Sets up a {@link Tooltip}: its target, dim, highlight, touch rules, listener and components. */
public class TooltipBuilder {
    /**
     * Must be set before create, because Tooltip's constructor reads its resources at once.
     */
    View target;
    /**
     * The default dim is 150 of 255, about 59 % black.
     */
    int alpha = 150;
    /**
     * Both default to 0: a square highlight exactly the size of the target.
     */
    int cornerDp;
    int paddingDp;
    boolean overlayTarget;
    /**
     * Both default to true, so by default any tap closes the hint.
     */
    boolean autoDismiss = true;
    boolean outsideTouchable = true;
    Tooltip.OnDismissListener listener;
    final List<Tooltip.Component> components = new ArrayList<>();

    /** The view left bright and pointed at. */
    public TooltipBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    /** The dim's opacity, 0 (none) to 255 (black). */
    public TooltipBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The highlight's corner radius, in dp. */
    public TooltipBuilder setHighlightCorner(int cornerDp) {
        this.cornerDp = cornerDp;
        return this;
    }

    /** How far the highlight reaches beyond the target on each side, in dp. */
    public TooltipBuilder setHighlightPadding(int paddingDp) {
        this.paddingDp = paddingDp;
        return this;
    }

    /** true dims the target too; false leaves it bright. */
    public TooltipBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /** true closes the hint when the target is tapped. */
    public TooltipBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** true closes the hint on a tap outside the target. */
    public TooltipBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * Optional; when it is null, taps still close the hint but nobody is told.
     */
    public TooltipBuilder setOnDismissListener(Tooltip.OnDismissListener listener) {
        this.listener = listener;
        return this;
    }

    /** Components stand in the order added, the first one next to the target. */
    public TooltipBuilder addComponent(Tooltip.Component component) {
        components.add(component);
        return this;
    }

    public Tooltip create() {
        return new Tooltip(this);
    }
}
