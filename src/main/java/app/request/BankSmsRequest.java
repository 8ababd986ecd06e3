/*
 * Groups bankId, smsPhoneCode and type into one JSON body, each bound by @SerializedName to a key
 * of the same name. The fields are private, so only the accessors reach them.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class BankSmsRequest {
    @SerializedName("bankId")
    private String bankId;
    @SerializedName("smsPhoneCode")
    private String smsPhoneCode; ;
    /**
     * type is a free string; nothing here limits its values or checks it against bankId.
     */
    @SerializedName("type")
    private String type ;

    public String getBankId() {
        return bankId;
    }

    public String getSmsPhoneCode() {
        return smsPhoneCode;
    }

    public String getType() {
        return type;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setSmsPhoneCode(String smsPhoneCode) {
        this.smsPhoneCode = smsPhoneCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
