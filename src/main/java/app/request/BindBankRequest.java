/*
 * Each of the seven fields is a string with a plain getter and setter. Nothing checks that type
 * holds one of the listed codes or that the coin fields are filled only for crypto, so the caller
 * must keep those pairings.
 */
package app.request;

/**
 * Body of bindBankInfo: a payout account of one channel ("00" bank card, "01" WeChat, "02" Alipay,
 * "03" crypto) with its holder name, bank, branch and account number; a crypto account also names
 * its coin (digiccyName, takeFeeDigiccyConfigId).
 */
public class BindBankRequest {
    /**
     * Stored as text, so "0" and "00" are different values; the codes keep their leading zero.
     */
    private String type;
    private String accountName;
    private String bankName;
    private String openBankName;
    private String bankNo;
    /**
     * These two stay null unless set, as for a bank-card account.
     */
    private String digiccyName;
    private String takeFeeDigiccyConfigId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOpenBankName() {
        return openBankName;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getDigiccyName() {
        return digiccyName;
    }

    public void setDigiccyName(String digiccyName) {
        this.digiccyName = digiccyName;
    }

    public String getTakeFeeDigiccyConfigId() {
        return takeFeeDigiccyConfigId;
    }

    public void setTakeFeeDigiccyConfigId(String takeFeeDigiccyConfigId) {
        this.takeFeeDigiccyConfigId = takeFeeDigiccyConfigId;
    }
}
