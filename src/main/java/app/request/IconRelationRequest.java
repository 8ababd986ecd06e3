/*
 * Pairs a frontType string with a type string; both are plain values that stay null until set and
 * are not checked here.
 */
package app.request;

public class IconRelationRequest {
    private String frontType;
    private String type;

    public String getFrontType() {
        return frontType;
    }

    public String getType() {
        return type;
    }

    public void setFrontType(String frontType) {
        this.frontType = frontType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
