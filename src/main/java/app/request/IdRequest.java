/*
 * Wraps one id string with a getter and setter and no checks.
 */
package app.request;

/** Body of the by-id queries: the id of the item asked for. */
public class IdRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
