/*
 * A plain page bean. current and size default to 0 and userId to null, which is the guest case.
 */
package request;

/**
 * Page request for the courtesy list; userId is left out for a guest.
 */
public class CourtesyListRequest {
    private int current;
    private int size;
    private String userId;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
