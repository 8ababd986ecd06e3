/*
 * Bundles areaCode, laterFourNum and userCode for one request, each mapped by @SerializedName to a
 * JSON key of the same name.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class LaterFourQuery {
    @SerializedName("areaCode")
    private String areaCode;
    /**
     * laterFourNum is a String, so characters such as leading zeros pass through as given; its
     * length is not checked.
     */
    @SerializedName("laterFourNum")
    private String laterFourNum;
    @SerializedName("userCode")
    private String userCode;

    public String getAreaCode() {
        return areaCode;
    }

    public String getLaterFourNum() {
        return laterFourNum;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLaterFourNum(String laterFourNum) {
        this.laterFourNum = laterFourNum;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
