package app.request;

public class VerifySmsRequest {
    private String phoneNumber;
    private String type;
    private String userId;
    private String areaCode;
    private String aliCaptchaValidate;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAliCaptchaValidate(String aliCaptchaValidate) {
        this.aliCaptchaValidate = aliCaptchaValidate;
    }
}
