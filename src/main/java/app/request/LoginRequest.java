package app.request;

/**
 * All six fields are Strings, null until set, and none is checked here.
 */
public class LoginRequest {
    @C5.c_2("aliCaptchaValidate")
    private String aliCaptchaValidate;
    @C5.c_2("password")
    private String password;
    /**
     * phoneCode and userCode are kept apart; nothing here says which one a login needs.
     */
    @C5.c_2("phoneCode")
    private String phoneCode;
    @C5.c_2("userCode")
    private String userCode;
    /**
     * aliCaptchaValidate, ydNECaptchaValidate and ydtoken are stored as given; any of them may
     * stay null.
     */
    @C5.c_2("ydNECaptchaValidate")
    private String ydNECaptchaValidate;
    @C5.c_2("ydtoken")
    private String ydtoken;

    public String getAliCaptchaValidate() {
        return aliCaptchaValidate;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getYdNECaptchaValidate() {
        return ydNECaptchaValidate;
    }

    public String getYdtoken() {
        return ydtoken;
    }

    public void setAliCaptchaValidate(String aliCaptchaValidate) {
        this.aliCaptchaValidate = aliCaptchaValidate;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setYdNECaptchaValidate(String ydNECaptchaValidate) {
        this.ydNECaptchaValidate = ydNECaptchaValidate;
    }

    public void setYdtoken(String ydtoken) {
        this.ydtoken = ydtoken;
    }
}
