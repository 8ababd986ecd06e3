/*
 * Wraps one packName string with a getter and setter.
 */
package app.request;

public class VersionRequest {
    private String packName;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }
}
