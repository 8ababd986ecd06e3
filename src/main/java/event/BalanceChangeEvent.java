/*
 * Mutable event with one text field; balance stays null until setBalance is called.
 */
package event;

/** Posted when the user's balance changed, with the new balance as shown text. */
public class BalanceChangeEvent {

    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
