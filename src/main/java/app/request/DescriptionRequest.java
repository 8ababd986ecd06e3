/*
 * Carries one string field through a getter and setter, and no set of allowed values is enforced
 * here.
 */
package app.request;

/** The body of the agent explanation: which text (type) is asked for. */
public class DescriptionRequest {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
