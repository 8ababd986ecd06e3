/*
 * Renames the bottom-reached callback: onBottomReached just calls the abstract, no-argument
 * onScrolled.
 */
package app.listener;

/** A paged list's scroll listener that names its last-row callback onScrolled. */
public abstract class ScrollListener extends OnBottomReachedListener {

    public abstract void onScrolled();

    @Override
    public void onBottomReached() {
        onScrolled();
    }
}
