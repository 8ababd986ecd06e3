/*
 * Holds one id string that can be set but has no getter.
 */
package app.request;

/** The promotion asked for by id (its resource id). */
public class DiscountActivityRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
