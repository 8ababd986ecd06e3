/*
 * Pairs a notice type string with its unread count; type is null and count is 0 until the setters
 * run.
 */
package event;

/** Posted when the unread notices of a type ("01,03" ...) changed. */
public class NoticeBadgeEvent {

    private String type;

    private int count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
