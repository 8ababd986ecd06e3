/*
 * Holds a packet id and two paging ints, all write-only; the ints stay 0 until set, and nothing
 * here bounds them.
 */
package app.request;

/**
 * One red-envelope game packet of a war room ("id"), with the page of its grab records ("current",
 * 1-based, and "size") where the call pages them.
 */
public class HbRequest {
    private String id;
    private int current;
    private int size;

    public void setId(String id) {
        this.id = id;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
