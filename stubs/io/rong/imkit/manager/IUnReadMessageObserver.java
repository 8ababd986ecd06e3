package io.rong.imkit.manager;

/**
 * Stand-in for the Rong Cloud IM kit's unread-count observer (not served by any registry), written
 * from the app's callers (lambdas and method references taking the count).
 */
public interface IUnReadMessageObserver {
    /** Total unread messages over the conversation types the observer was registered for. */
    void onCountChanged(int count);
}
