/*
 * Gathers the sign-up form as fifteen independent strings, each with a getter and setter; the
 * class validates none of them and computes nothing, so which fields must be filled is decided
 * outside it.
 */
package app.request;

public class RegisterRequest {
    /**
     * userType is a string code rather than an enum, so any value is accepted here.
     */
    private String userType;
    private String areaCode;
    /**
     * expandCode stays null when the form leaves it unset.
     */
    private String expandCode;
    /**
     * ydNECaptchaValidate, ydtoken and aliCaptchaValidate are opaque strings, and the class never
     * checks which of them is filled.
     */
    private String ydNECaptchaValidate;
    private String ydtoken;
    private String aliCaptchaValidate;
    private String userCode;
    /**
     * The password is held as given; this class does no hashing or encoding.
     */
    private String password;
    private String realName;
    /**
     * realName and idCard are identity strings with no format check here.
     */
    private String idCard;
    /**
     * phone, wechat, email and qq are contact strings, each optional as far as this class is
     * concerned.
     */
    private String phone;
    private String wechat;
    private String email;
    private String qq;
    /**
     * smsPhoneCode goes with phone and areaCode, but nothing here ties the three together.
     */
    private String smsPhoneCode;

    public String getUserType() {
        return userType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getExpandCode() {
        return expandCode;
    }

    public String getYdNECaptchaValidate() {
        return ydNECaptchaValidate;
    }

    public String getYdtoken() {
        return ydtoken;
    }

    public String getAliCaptchaValidate() {
        return aliCaptchaValidate;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getPassword() {
        return password;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    public String getWechat() {
        return wechat;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getSmsPhoneCode() {
        return smsPhoneCode;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setExpandCode(String expandCode) {
        this.expandCode = expandCode;
    }

    public void setYdNECaptchaValidate(String ydNECaptchaValidate) {
        this.ydNECaptchaValidate = ydNECaptchaValidate;
    }

    public void setYdtoken(String ydtoken) {
        this.ydtoken = ydtoken;
    }

    public void setAliCaptchaValidate(String aliCaptchaValidate) {
        this.aliCaptchaValidate = aliCaptchaValidate;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSmsPhoneCode(String smsPhoneCode) {
        this.smsPhoneCode = smsPhoneCode;
    }
}
