/*
 * Adds a type filter, a page number (current) and a page size to AnnounceListRequest, which has no
 * fields of its own. Ints left unset are 0.
 */
package app.request;

public class BetListRequest extends AnnounceListRequest {
    private String type;
    private int current;
    private int size;

    public String getType() {
        return type;
    }

    public int getCurrent() {
        return current;
    }

    public int getSize() {
        return size;
    }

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
