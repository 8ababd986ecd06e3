/*
 * RecordPresenter calls onItemsLoaded once per request, with an empty list on failure.
 */
package y1;

import com.alpha.origin.entity.homepage.CheckableItem;

import java.util.List;

/** A record filter panel: the choosable items of its type filter have arrived. */
public interface DiscountTabFragment {
    void onItemsLoaded(List<CheckableItem> items);
}
