package app.request;

/**
 * Request naming a bonus group; every field is a String that stays null until set, and nothing
 * here checks any value.
 */
public class BonusGroupInfo {
    /**
     * The fields are public, so callers may set them directly as well as through the setters.
     */
    @C5.c_2("bonusGroupName")
    public String bonusGroupName;
    @C5.c_2("expandCode")
    public String expandCode ;
    @C5.c_2("platformCode")
    public String platformCode ;
    @C5.c_2("status")
    public String status ;
    @C5.c_2("type")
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
