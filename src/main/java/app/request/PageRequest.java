/*
 * Adds a page number and size to SubuserIncomeRequest, which declares no fields, so these two ints
 * are all it carries.
 */
package app.request;

/** One page of a list: the page number (current) and the page size. */
public class PageRequest extends SubuserIncomeRequest {
    private int current;
    private int size;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
