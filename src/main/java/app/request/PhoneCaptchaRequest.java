/*
 * Bundles areaCode, phoneNumber, smsPhoneCode, ydNECaptchaValidate and ydtoken for one request,
 * each bound by @SerializedName to a JSON key of the same name.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class PhoneCaptchaRequest {
    /**
     * areaCode and phoneNumber are separate strings; this class never joins them, so the receiver
     * gets them as two keys.
     */
    @SerializedName("areaCode")
    private String areaCode ;
    @SerializedName("phoneNumber")
    private String phoneNumber ;
    @SerializedName("smsPhoneCode")
    private String smsPhoneCode ;
    /**
     * The key names keep this exact casing because Gson matches them case-sensitively; an incoming
     * "ydToken" would leave ydtoken null.
     */
    @SerializedName("ydNECaptchaValidate")
    private String ydNECaptchaValidate ;
    @SerializedName("ydtoken")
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
