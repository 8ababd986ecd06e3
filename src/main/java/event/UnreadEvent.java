/*
 * Holds the badge count as an int beside two text fields, total and unreadAmount, which are
 * strings and are not derived from count here.
 */
package event;

/** Posted when the unread total changed; count is the number shown on the badge. */
public class UnreadEvent {

    /**
     * 0 until setCount runs.
     */
    private int count;

    private String total;

    private String unreadAmount;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUnreadAmount() {
        return unreadAmount;
    }

    public void setUnreadAmount(String unreadAmount) {
        this.unreadAmount = unreadAmount;
    }
}
