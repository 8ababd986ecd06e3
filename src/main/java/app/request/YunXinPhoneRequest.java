/*
 * Carries the phone, its area code, the type code, the user and, for a courtesy claim, the
 * condition and courtesy ids, as six strings with getters and setters.
 */
package app.request;

/**
 * Body of the smsYunXinPhone path: sends an SMS code to a phone (type "1" for a courtesy claim,
 * with the courtesy and condition it is for).
 */
public class YunXinPhoneRequest {
    private String phoneNumber;
    /**
     * type is a string, so codes other than "1" pass through unchecked.
     */
    private String type;
    /**
     * conditionId and courtesyId stay null unless they are set, and nothing ties them to type.
     */
    private String conditionId;
    private String courtesyId;
    private String userId;
    /**
     * areaCode and phoneNumber are kept apart and never combined here.
     */
    private String areaCode;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getCourtesyId() {
        return courtesyId;
    }

    public void setCourtesyId(String courtesyId) {
        this.courtesyId = courtesyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
