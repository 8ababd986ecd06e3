/*
 * Implementations receive the adapter position of a tapped item.
 */
package listener;

/** Told the position of the list item the user tapped. */
public interface ItemClickListener {

    void onItemClick(int position);
}
