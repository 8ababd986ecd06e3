/*
 * Associates a userCode with a bonusGroupName, both private strings bound by @SerializedName to
 * JSON keys spelled like the fields.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class UserBonusGroup {
    @SerializedName("bonusGroupName")
    private String bonusGroupName;
    @SerializedName("userCode")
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
