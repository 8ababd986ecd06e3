/*
 * Describes one game platform for lists and pickers: name, id, code, status, type name, balance
 * with its currency and icons, several icon variants, and its child games as GameInfo. It extends
 * JsonParcelable with a CREATOR for this class and implements the picker interface
 * IPickerViewData, whose getPickerViewText supplies the row text. Getters and setters store values
 * unchanged.
 */
package com.alpha.origin.entity.chess;

import com.alpha.origin.entity.JsonParcelable;
import com.alpha.origin.entity.game.GameInfo;
import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

public class PlatformInfo extends JsonParcelable implements IPickerViewData {
    private String platformName;
    private String currency;
    private String currencyIcon;
    /**
     * Balance is a string; parse it before comparing or adding, since string order puts "100"
     * before "20".
     */
    private String balance;
    private String localCurrencyIcon;
    private String platformId;
    private String isMain;
    private String typeName;
    /**
     * Stored and returned by reference, so changes made through getChildren show in this object;
     * the list is null until set.
     */
    private List<GameInfo> children;
    private String code;
    private String platformStatus;
    private String app4Icon;
    private String app3Icon;
    private String pc3Icon;
    private String pc2Icon;

    /**
     * Built from PlatformInfo.class; the class literal must match this class for the helper to
     * build the right type.
     */
    public static final Creator<PlatformInfo> CREATOR = creator(PlatformInfo.class);

    public String getPlatformName() {
        return platformName;
    }

    public String getBalance() {
        return balance;
    }

    public String getLocalCurrencyIcon() {
        return localCurrencyIcon;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getIsMain() {
        return isMain;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<GameInfo> getChildren() {
        return children;
    }

    public String getCode() {
        return code;
    }

    public String getPlatformStatus() {
        return platformStatus;
    }

    public String getApp4Icon() {
        return app4Icon;
    }

    public String getApp3Icon() {
        return app3Icon;
    }

    public String getPc3Icon() {
        return pc3Icon;
    }

    public String getPc2Icon() {
        return pc2Icon;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setLocalCurrencyIcon(String localCurrencyIcon) {
        this.localCurrencyIcon = localCurrencyIcon;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setChildren(List<GameInfo> children) {
        this.children = children;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPlatformStatus(String platformStatus) {
        this.platformStatus = platformStatus;
    }

    public void setApp4Icon(String app4Icon) {
        this.app4Icon = app4Icon;
    }

    public void setApp3Icon(String app3Icon) {
        this.app3Icon = app3Icon;
    }

    public void setPc3Icon(String pc3Icon) {
        this.pc3Icon = pc3Icon;
    }

    public void setPc2Icon(String pc2Icon) {
        this.pc2Icon = pc2Icon;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    /** The platform pickers show the platform's name. */
    @Override
    public String getPickerViewText() {
        // Returns the name as stored, so a null name gives the picker null text; nothing falls
        // back to code or id.
        return platformName;
    }
}
