/*
 * Holds the four list parameters as write-only fields, and nothing here defaults or bounds them.
 */
package app.request;

/** Body of the discount activity list: the page, its size, the category (plat type) and the client. */
public class DiscountListRequest {
    private String frontType;
    /**
     * The paging ints stay at 0 when their setters are never called, since no check or default
     * replaces them.
     */
    private int current;
    private int size;
    private String platType;

    public void setFrontType(String frontType) {
        this.frontType = frontType;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }
}
