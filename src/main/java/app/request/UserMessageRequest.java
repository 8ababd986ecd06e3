/*
 * Holds the type and paging values as write-only fields; current and size stay 0 when they are
 * never set.
 */
package app.request;

/** Body of queryUserMessage: the message type and the page asked for. */
public class UserMessageRequest {
    private String type;
    private int current;
    private int size;

    public void setType(String type) {
        this.type = type;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
