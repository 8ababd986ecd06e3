package app.request;

/**
 * areaCode and smsPhoneCode are stored as given, null until set, with no format check.
 */
public class SmsAreaRequest {
    @C5.c_2("areaCode")
    private String areaCode ;
    @C5.c_2("smsPhoneCode")
    private String smsPhoneCode ;

    public String getAreaCode() {
        return areaCode;
    }

    public String getSmsPhoneCode() {
        return smsPhoneCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setSmsPhoneCode(String smsPhoneCode) {
        this.smsPhoneCode = smsPhoneCode;
    }
}
