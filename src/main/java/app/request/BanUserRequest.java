package app.request;

/**
 * banUserId is public, so it may be set directly or through the setter.
 */
public class BanUserRequest {
    @C5.c_2("banUserId")
    public String banUserId;

    public String getBanUserId() {
        return banUserId;
    }

    public void setBanUserId(String banUserId) {
        this.banUserId = banUserId;
    }
}
