/*
 * Every row change runs down one chain: onMultipleChanged and onAmountChanged go to onItemChanged,
 * then to refreshTotals, then to onRangeChanged, and end at notifyDataChanged, which does nothing
 * by default. An override of any step stops the chain there unless it calls the next step itself.
 */
package callback;

/**
 * Told by a bet list adapter that a row's value changed (multiple or amount typed in a row). Each
 * screen overrides the step it needs; by default a change of a row ends in notifyDataChanged.
 */
public interface AdapterCallback {

    default void onMultipleChanged(int position, int multiple) {
        onItemChanged(position, multiple);
    }

    default void onAmountChanged(int position, int amount) {
        onItemChanged(position, amount);
    }

    default void onItemChanged(int position, int value) {
        refreshTotals(position, value);
    }

    /** Recomputes the totals after a row changed; by default only refreshes the list. */
    default void refreshTotals(int count, int value) {
        // The row position travels on as count here and as range in the next step.
        onRangeChanged(count, value);
    }

    /** The same step under the name the chat bet slip takes it by: the row and its new value. */
    default void onRangeChanged(int range, int itemCount) {
        notifyDataChanged();
    }

    default void notifyDataChanged() {
    }
}
