/*
 * Callback telling a view that discount configuration finished loading.
 */
package com.alpha.common.ui.fragment.discount;

public interface DiscountLoadListener {
    void onDataLoaded();
}
