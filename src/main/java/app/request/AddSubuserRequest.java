/*
 * A plain mutable holder in which each of the nine fields has a getter and setter that store and
 * return the value unchanged. Nothing is checked, so whatever the form puts in, null included, is
 * exactly what the request carries.
 */
package app.request;

/** The body of adding a sub-account: account, password (encoded), rebate level, real name, phone with area code, and the captcha or anti-cheat answers the form collected. */
public class AddSubuserRequest {

    private String userCode;
    private String password;
    /**
     * An int despite its name; left unset it reads 0, unlike the String fields, which stay null.
     */
    private int bonusGroupName;
    private String realName;
    private String phone;
    /**
     * Held apart from phone; no setter joins the two, so the area code must be set on its own.
     */
    private String areaCode;
    /**
     * These three stay null unless the form fills them.
     */
    private String captchaType;
    private String validate;
    private String secretInfo;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getBonusGroupName() {
        return bonusGroupName;
    }

    public void setBonusGroupName(int bonusGroupName) {
        this.bonusGroupName = bonusGroupName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getSecretInfo() {
        return secretInfo;
    }

    public void setSecretInfo(String secretInfo) {
        this.secretInfo = secretInfo;
    }
}
