package com.contrarywind.listener;

/**
 * Part of the stand-in for the contrarywind wheel library (not served by any registry): told the
 * index a {@link com.contrarywind.view.WheelView} settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
