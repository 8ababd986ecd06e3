/*
 * Describes a bonus group with five string fields, each tied by @SerializedName to a JSON key
 * spelled like the field. The fields are public as well as wrapped by getters and setters, so code
 * can assign them directly and skip the setters. Neither path checks anything.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class BonusGroupInfo {
    @SerializedName("bonusGroupName")
    public String bonusGroupName;
    @SerializedName("expandCode")
    public String expandCode ;
    @SerializedName("platformCode")
    public String platformCode ;
    /**
     * An unset field stays null, and Gson by default leaves null fields out when serializing, so
     * that key is simply absent from the output.
     */
    @SerializedName("status")
    public String status ;
    @SerializedName("type")
    public String type ;

    public String getBonusGroupName() {
        return bonusGroupName;
    }

    public String getExpandCode() {
        return expandCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setBonusGroupName(String bonusGroupName) {
        this.bonusGroupName = bonusGroupName;
    }

    public void setExpandCode(String expandCode) {
        this.expandCode = expandCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
