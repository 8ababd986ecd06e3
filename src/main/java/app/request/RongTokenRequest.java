/*
 * Wraps one rongYunUserId string with a getter and setter, unchecked.
 */
package app.request;

public class RongTokenRequest {
    private String rongYunUserId;

    public String getRongYunUserId() {
        return rongYunUserId;
    }

    public void setRongYunUserId(String rongYunUserId) {
        this.rongYunUserId = rongYunUserId;
    }
}
