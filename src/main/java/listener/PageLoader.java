/*
 * Implementations receive the position of a long-pressed list item.
 */
package listener;

/** Told the position of the list item the user long-pressed. */
public interface PageLoader {

    void onItemLongClick(int position);
}
