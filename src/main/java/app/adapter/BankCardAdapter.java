/*
 * Adds only a constructor, which takes the editable flag and calls BankAccountAdapter's
 * no-argument constructor.
 */
package app.adapter;

/**
 * The payout-account grid of the withdraw fragment: the rows of {@link BankAccountAdapter}
 * (holder name, masked number, selected row highlighted, tap reports the position), one per bound
 * account or add-account slot.
 */
public class BankCardAdapter extends BankAccountAdapter {

    /** The withdraw fragment passes false; the grid has no second mode here. */
    public BankCardAdapter(boolean editable) {
        super();
    }
}
