/*
 * Wraps one platformId string with a getter and setter, unchecked.
 */
package app.request;

public class PlatformRequest {
    private String platformId;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
}
