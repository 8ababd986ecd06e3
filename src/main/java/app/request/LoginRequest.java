/*
 * Collects the fields of a login call: userCode, password, phoneCode and the strings
 * aliCaptchaValidate, ydNECaptchaValidate and ydtoken, each mapped by @SerializedName to a JSON
 * key spelled like the field. Nothing here requires any of them, and unset ones stay null.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("aliCaptchaValidate")
    private String aliCaptchaValidate;
    @SerializedName("password")
    private String password;
    @SerializedName("phoneCode")
    private String phoneCode;
    @SerializedName("userCode")
    private String userCode;
    /**
     * The JSON keys keep the exact casing of ydNECaptchaValidate and ydtoken because Gson matches
     * keys case-sensitively. A key spelled any other way leaves the field null.
     */
    @SerializedName("ydNECaptchaValidate")
    private String ydNECaptchaValidate;
    @SerializedName("ydtoken")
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
