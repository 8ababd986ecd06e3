package app.request;

/**
 * All three fields are Strings, null until set; laterFourNum is not checked for length or digits
 * here.
 */
public class LaterFourQuery {
    @C5.c_2("areaCode")
    private String areaCode;
    @C5.c_2("laterFourNum")
    private String laterFourNum;
    @C5.c_2("userCode")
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
