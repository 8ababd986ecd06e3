/*
 * Parent of the paged request types here, such as OpenCodeRequest, which adds a lottery id on top
 * of these three fields.
 */
package app.request;

/**
 * Body of the paged list queries: the list type, the 1-based page and the page length. Retrofit
 * writes a body by its declared type, so the fields live here for every subclass.
 */
public class ListPageRequest {
    private String type;
    /**
     * The page number and length are plain ints that stay 0 until set; no bounds are enforced, so
     * the 1-based page must come from the caller.
     */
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
