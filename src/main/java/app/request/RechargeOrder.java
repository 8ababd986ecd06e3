/*
 * Gathers the twelve string fields of a recharge order, from bankCode and channelId through token
 * and totalFee, behind plain getters and setters. No field carries @SerializedName, so a
 * reflective serializer such as Gson uses the field names as keys. Every value is a String,
 * including totalFee and rechargeTime, and the class neither parses nor checks any of them.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class RechargeOrder {
    private String bankCode ;
    private String channelId ;
    private String companyAccountId ;
    /**
     * currencyNum and totalFee are Strings, so a value like "100.50" keeps its exact text, and any
     * arithmetic must parse it first.
     */
    private String currencyNum ;
    private String payCode ;
    private String rechargeDesc ;
    /**
     * rechargeTime is stored as text in whatever format the caller supplies; nothing here checks
     * or normalizes it.
     */
    private String rechargeTime ;
    private String rechargeType ;
    private String rechargeUserType ;
    private String rechargeUsername ;
    /**
     * token travels inside the order body as an ordinary field, set and read like the rest with no
     * special handling.
     */
    private String token ;
    private String totalFee ;

    public String getBankCode() {
        return bankCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCompanyAccountId() {
        return companyAccountId;
    }

    public String getCurrencyNum() {
        return currencyNum;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getRechargeDesc() {
        return rechargeDesc;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public String getRechargeUserType() {
        return rechargeUserType;
    }

    public String getRechargeUsername() {
        return rechargeUsername;
    }

    public String getToken() {
        return token;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCompanyAccountId(String companyAccountId) {
        this.companyAccountId = companyAccountId;
    }

    public void setCurrencyNum(String currencyNum) {
        this.currencyNum = currencyNum;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setRechargeDesc(String rechargeDesc) {
        this.rechargeDesc = rechargeDesc;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setRechargeUserType(String rechargeUserType) {
        this.rechargeUserType = rechargeUserType;
    }

    public void setRechargeUsername(String rechargeUsername) {
        this.rechargeUsername = rechargeUsername;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
