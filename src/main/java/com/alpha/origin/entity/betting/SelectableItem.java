/*
 * Mutable chip holder with a setter for each field. Nothing here clears other chips when one is
 * selected, so keeping a single pick is the owner's job.
 */
package com.alpha.origin.entity.betting;

/** A chip of the amount panel: its amount, its icon and whether it is picked. */
public class SelectableItem {
    private double amount;
    private int resId;
    private boolean selected;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
