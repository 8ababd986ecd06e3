/*
 * Collects the withdrawal fields (bank entry id, amount, fund password, two type codes and
 * digiccyNum) as six strings with getters and setters.
 */
package app.request;

public class WithdrawRequest {
    private String userBankId;
    /**
     * totalFee is text, so the amount is neither parsed nor range-checked here.
     */
    private String totalFee;
    /**
     * payPwd is held as given; no encoding happens in this class.
     */
    private String payPwd;
    private String type;
    /**
     * type and takeType are two separate codes, and the class does not relate them.
     */
    private String takeType;
    private String digiccyNum;

    public String getUserBankId() {
        return userBankId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getType() {
        return type;
    }

    public String getTakeType() {
        return takeType;
    }

    public String getDigiccyNum() {
        return digiccyNum;
    }

    public void setUserBankId(String userBankId) {
        this.userBankId = userBankId;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTakeType(String takeType) {
        this.takeType = takeType;
    }

    public void setDigiccyNum(String digiccyNum) {
        this.digiccyNum = digiccyNum;
    }
}
