/*
 * Holds two ints for paging, both 0 until set; the class neither clamps nor checks them, so a zero
 * page stays zero.
 */
package app.request;

/** A page request of a game list (transfer history): page number from 1 and page size. */
public class GameRecordRequest {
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
