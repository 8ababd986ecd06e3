/*
 * Reuses BetAmountFragment2's argument packing. newInstance builds a throwaway BetAmountFragment2
 * only to take its argument bundle, then sets that bundle on a SecondaryFragment, so both read the
 * same keys.
 */
package app.betting.fragment;

/**
 * The amount panel under the name the panel host uses for its second panel: a BetAmountFragment2
 * with the same arguments, reporting to a FragmentCallback.
 */
public class SecondaryFragment extends BetAmountFragment2 {

    /**
     * Adds no methods. It lets the host implement the amount listener under this name.
     */
    public interface FragmentCallback extends BetAmountListener {
    }

    public static SecondaryFragment newInstance(String betCode, double turnover, double singleBetLimit, String number) {
        SecondaryFragment fragment = new SecondaryFragment();
        fragment.setArguments(BetAmountFragment2.newInstance(betCode, turnover, singleBetLimit, number).getArguments());
        return fragment;
    }
}
