/*
 * RecordPresenter implements this interface; its answer arrives through
 * DiscountTabFragment.onItemsLoaded.
 */
package y1;

import core.BasePresenter;

/** Loads the items of a record filter from a system dictionary, named by its dictionary name. */
public interface Presenter extends BasePresenter {
    void loadFilterItems(String dictName);
}
