/*
 * Carries an areaCode and an smsPhoneCode, each sent under a JSON key of the same name. Unset
 * fields stay null, and Gson omits null fields by default.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class SmsAreaRequest {
    @SerializedName("areaCode")
    private String areaCode ;
    @SerializedName("smsPhoneCode")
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
