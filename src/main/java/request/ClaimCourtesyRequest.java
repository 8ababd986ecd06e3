/*
 * A plain bean with a getter and a setter for each field of one claim. Nothing is validated, so
 * unset fields stay null.
 */
package request;

/**
 * Claim of one condition of a courtesy; phoneCode and ydtoken carry the SMS code and the captcha
 * token when the claim needs them.
 */
public class ClaimCourtesyRequest {
    private String courtesyId;
    private String conditionId;
    private String type;
    /**
     * phoneCode and ydtoken stay null when the claim needs no SMS code or captcha.
     */
    private String phoneCode;
    private String ydtoken;

    public String getCourtesyId() {
        return courtesyId;
    }

    public void setCourtesyId(String courtesyId) {
        this.courtesyId = courtesyId;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getYdtoken() {
        return ydtoken;
    }

    public void setYdtoken(String ydtoken) {
        this.ydtoken = ydtoken;
    }

}
