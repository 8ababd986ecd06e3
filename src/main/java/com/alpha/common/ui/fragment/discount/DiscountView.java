/*
 * Callback that DiscountPresenterImpl calls on the main thread once configuration loads.
 */
package com.alpha.common.ui.fragment.discount;

public interface DiscountView {
    void onConfigLoaded();
}
