/*
 * A page's bet list plus a total count; left unset, they read as null and 0.
 */
package bet;

import java.util.List;

/** One page of the signed-in account's bets. */
public class BettingInfoPage {
    private List<BettingInfo> list;
    private int total;

    public List<BettingInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
