package app.request;

/**
 * The three fields are Strings left null until set, and none is checked here.
 */
public class BankSmsRequest {
    @C5.c_2("bankId")
    private String bankId;
    @C5.c_2("smsPhoneCode")
    private String smsPhoneCode; ;
    @C5.c_2("type")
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
