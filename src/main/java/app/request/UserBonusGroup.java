package app.request;

/**
 * Links a userCode to a bonusGroupName; both are Strings, null until set, and unchecked.
 */
public class UserBonusGroup {
    @C5.c_2("bonusGroupName")
    private String bonusGroupName;
    @C5.c_2("userCode")
    private String userCode;

    public String getBonusGroupName() {
        return bonusGroupName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setBonusGroupName(String bonusGroupName) {
        this.bonusGroupName = bonusGroupName;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
