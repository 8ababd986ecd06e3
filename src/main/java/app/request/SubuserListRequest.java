/*
 * Holds the paging ints and a userCode filter with getters and setters; nothing bounds the ints or
 * trims the code.
 */
package app.request;

/** The body of the subordinate list: the page and an account to look for (empty for all). */
public class SubuserListRequest {

    /**
     * current and size default to 0 when they are never set.
     */
    private int current;
    private int size;
    private String userCode;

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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
