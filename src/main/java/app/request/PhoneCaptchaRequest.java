package app.request;

/**
 * All five fields are Strings that stay null until set.
 */
public class PhoneCaptchaRequest {
    /**
     * areaCode is kept apart from phoneNumber; nothing here joins or checks them.
     */
    @C5.c_2("areaCode")
    private String areaCode ;
    @C5.c_2("phoneNumber")
    private String phoneNumber ;
    @C5.c_2("smsPhoneCode")
    private String smsPhoneCode ;
    /**
     * ydNECaptchaValidate and ydtoken are stored as given, with no checks here.
     */
    @C5.c_2("ydNECaptchaValidate")
    private String ydNECaptchaValidate ;
    @C5.c_2("ydtoken")
    private String ydtoken ;

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSmsPhoneCode() {
        return smsPhoneCode;
    }

    public String getYdNECaptchaValidate() {
        return ydNECaptchaValidate;
    }

    public String getYdtoken() {
        return ydtoken;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSmsPhoneCode(String smsPhoneCode) {
        this.smsPhoneCode = smsPhoneCode;
    }

    public void setYdNECaptchaValidate(String ydNECaptchaValidate) {
        this.ydNECaptchaValidate = ydNECaptchaValidate;
    }

    public void setYdtoken(String ydtoken) {
        this.ydtoken = ydtoken;
    }
}
