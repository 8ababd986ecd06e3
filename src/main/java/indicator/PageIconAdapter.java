/*
 * Implementations give the page count and the icon resource for a page index.
 */
package indicator;

/** A pager adapter that gives each page an indicator icon. */
public interface PageIconAdapter {

    int getIconResId(int index);

    int getCount();
}
