/*
 * One page of a list answer, read through getters only. No code here sets the fields, so without
 * an outside filler they stay null and zero.
 */
package base;

import java.util.List;

/** One page of a list answer: the items, the total count, the page number and the page size. */
public class PageList<T> {
    private List<T> list;
    private int total;
    private int current;
    private int size;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public int getSize() {
        return size;
    }
}
