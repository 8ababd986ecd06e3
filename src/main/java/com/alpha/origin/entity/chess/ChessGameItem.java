/*
 * Describes one game platform entry as eight strings: name, main flag, remark, status, icon, id,
 * code and English name, each stored and returned unchanged by its getter and setter. It extends
 * JsonParcelable with a CREATOR built for this class.
 */
package com.alpha.origin.entity.chess;

import com.alpha.origin.entity.JsonParcelable;

public class ChessGameItem extends JsonParcelable {
    /**
     * Keep the class literal equal to the declaring class, since it is the only input telling the
     * creator helper which type to build.
     */
    public static final Creator<ChessGameItem> CREATOR = creator(ChessGameItem.class);

    private String platformName;
    /**
     * isMain and platformStatus are strings, so checks compare text, and a missing value is null
     * rather than false.
     */
    private String isMain;
    private String remark;
    private String platformStatus;
    private String platformIcon;
    private String platformId;
    private String platformCode;
    private String platformEnName;

    public String getPlatformName() {
        return platformName;
    }

    public String getIsMain() {
        return isMain;
    }

    public String getRemark() {
        return remark;
    }

    public String getPlatformStatus() {
        return platformStatus;
    }

    public String getPlatformIcon() {
        return platformIcon;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformEnName() {
        return platformEnName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPlatformStatus(String platformStatus) {
        this.platformStatus = platformStatus;
    }

    public void setPlatformIcon(String platformIcon) {
        this.platformIcon = platformIcon;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setPlatformEnName(String platformEnName) {
        this.platformEnName = platformEnName;
    }
}
