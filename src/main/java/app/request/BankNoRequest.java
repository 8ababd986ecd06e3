package app.request;

/**
 * bankNo is public, so it may be set directly or through the setter.
 */
public class BankNoRequest {
    @C5.c_2("bankNo")
    public String bankNo;

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }
}
