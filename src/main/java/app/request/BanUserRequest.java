/*
 * Carries one banUserId string, which Gson maps to the JSON key "banUserId" for a request body.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class BanUserRequest {
    @SerializedName("banUserId")
    public String banUserId;

    public String getBanUserId() {
        return banUserId;
    }

    public void setBanUserId(String banUserId) {
        this.banUserId = banUserId;
    }
}
