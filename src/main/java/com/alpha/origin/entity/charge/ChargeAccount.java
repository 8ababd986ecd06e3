/*
 * Keeps one deposit channel's server fields together and passes them between screens as a
 * Parcelable. writeToParcel writes every field in one fixed sequence, and the protected Parcel
 * constructor reads them back in that same sequence. The two lists must therefore change together:
 * adding, dropping or moving a field on one side shifts every later read and rebuilds a wrong
 * object. CREATOR is what Android calls to rebuild an instance, while the empty constructor and
 * the setters let code fill one field by field.
 */
package com.alpha.origin.entity.charge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One deposit channel (a company bank account, a QR, web or wallet channel) of a PayTypeGroup's
 * onAndOffList, as the server lists it; passed between the channel list and the charge screens
 * as a Parcelable. Amount limits and quick amounts are strings as the server sends
 * them; exchangeRate is the channel rate of a digital currency (0 for plain money).
 */
public class ChargeAccount implements Parcelable {

    /**
     * Every field except exchangeRate and bankList is a String, so numbers and flags arrive
     * unparsed, and a missing value reads as null.
     */
    private String channelId;
    private String channelName;
    private String channelIcon;
    private String channelDescribe;
    private String companyAccountId;
    private String companyType;
    private String onOrOff;
    private String payTypeCode;
    private String accountType;
    private String amountType;
    private String accountName;
    private String accountIcon;
    private String accountImgUrl;
    private String bankName;
    private String remark;
    private String frontRemark;
    private String quickMoney;
    private String showInputMoney;
    /**
     * Both limits stay strings as sent. Compare them only after parsing to numbers, because as
     * strings "100" sorts before "20" and the check would go the wrong way.
     */
    private String incomeAmountMin;
    private String incomeAmountMax;
    /**
     * The only primitive field: unset it is 0.0, never null, and it is the one value carried by
     * writeDouble and readDouble.
     */
    private double exchangeRate;
    private String receivingAddress;
    private String useTutorialLink;
    private String fastCreateName;
    private String fastCreateAddress;
    private String fastCreateName2;
    private String fastCreateAddress2;
    private String rechargeCardLink;
    /**
     * Its items are ChargeBankItem values, themselves Parcelable, so the list can be written with
     * writeTypedList and rebuilt with their CREATOR.
     */
    private List<ChargeBankItem> bankList;

    /**
     * Leaves every string and bankList null and exchangeRate at 0. Code that fills the object
     * through setters must set whatever its readers need.
     */
    public ChargeAccount() {
    }

    /**
     * A Parcel stores values by position, not by name, so each read takes the next value written,
     * and this order must match writeToParcel exactly. For example, moving readDouble up one slot
     * would read incomeAmountMax's string data as the double and misalign every field after it.
     */
    protected ChargeAccount(Parcel in) {
        channelId = in.readString();
        channelName = in.readString();
        channelIcon = in.readString();
        channelDescribe = in.readString();
        companyAccountId = in.readString();
        companyType = in.readString();
        onOrOff = in.readString();
        payTypeCode = in.readString();
        accountType = in.readString();
        amountType = in.readString();
        accountName = in.readString();
        accountIcon = in.readString();
        accountImgUrl = in.readString();
        bankName = in.readString();
        remark = in.readString();
        frontRemark = in.readString();
        quickMoney = in.readString();
        showInputMoney = in.readString();
        incomeAmountMin = in.readString();
        incomeAmountMax = in.readString();
        // Sits after incomeAmountMax and before receivingAddress, the same slot writeDouble takes
        // in writeToParcel.
        exchangeRate = in.readDouble();
        receivingAddress = in.readString();
        useTutorialLink = in.readString();
        fastCreateName = in.readString();
        fastCreateAddress = in.readString();
        fastCreateName2 = in.readString();
        fastCreateAddress2 = in.readString();
        rechargeCardLink = in.readString();
        // Read last because writeTypedList is the last write. A list written as null (a -1 count)
        // comes back as null, and an empty list comes back as an empty ArrayList.
        bankList = in.createTypedArrayList(ChargeBankItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeString(channelIcon);
        dest.writeString(channelDescribe);
        dest.writeString(companyAccountId);
        dest.writeString(companyType);
        dest.writeString(onOrOff);
        dest.writeString(payTypeCode);
        dest.writeString(accountType);
        dest.writeString(amountType);
        dest.writeString(accountName);
        dest.writeString(accountIcon);
        dest.writeString(accountImgUrl);
        dest.writeString(bankName);
        dest.writeString(remark);
        dest.writeString(frontRemark);
        dest.writeString(quickMoney);
        dest.writeString(showInputMoney);
        dest.writeString(incomeAmountMin);
        dest.writeString(incomeAmountMax);
        dest.writeDouble(exchangeRate);
        dest.writeString(receivingAddress);
        dest.writeString(useTutorialLink);
        dest.writeString(fastCreateName);
        dest.writeString(fastCreateAddress);
        dest.writeString(fastCreateName2);
        dest.writeString(fastCreateAddress2);
        dest.writeString(rechargeCardLink);
        // Writes a count, then each bank through its own writeToParcel; a null list is written as
        // -1.
        dest.writeTypedList(bankList);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor, the one case that calls for a flag.
        return 0;
    }

    /**
     * Android looks up this static field to unparcel. createFromParcel runs the position-ordered
     * constructor, while newArray only allocates an array of the given size with null slots.
     */
    public static final Creator<ChargeAccount> CREATOR = new Creator<ChargeAccount>() {
        @Override
        public ChargeAccount createFromParcel(Parcel in) {
            return new ChargeAccount(in);
        }

        @Override
        public ChargeAccount[] newArray(int size) {
            return new ChargeAccount[size];
        }
    };

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public String getChannelDescribe() {
        return channelDescribe;
    }

    public void setChannelDescribe(String channelDescribe) {
        this.channelDescribe = channelDescribe;
    }

    public String getCompanyAccountId() {
        return companyAccountId;
    }

    public void setCompanyAccountId(String companyAccountId) {
        this.companyAccountId = companyAccountId;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getOnOrOff() {
        return onOrOff;
    }

    public void setOnOrOff(String onOrOff) {
        this.onOrOff = onOrOff;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountIcon() {
        return accountIcon;
    }

    public void setAccountIcon(String accountIcon) {
        this.accountIcon = accountIcon;
    }

    public String getAccountImgUrl() {
        return accountImgUrl;
    }

    public void setAccountImgUrl(String accountImgUrl) {
        this.accountImgUrl = accountImgUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFrontRemark() {
        return frontRemark;
    }

    public void setFrontRemark(String frontRemark) {
        this.frontRemark = frontRemark;
    }

    public String getQuickMoney() {
        return quickMoney;
    }

    public void setQuickMoney(String quickMoney) {
        this.quickMoney = quickMoney;
    }

    public String getShowInputMoney() {
        return showInputMoney;
    }

    public void setShowInputMoney(String showInputMoney) {
        this.showInputMoney = showInputMoney;
    }

    public String getIncomeAmountMin() {
        return incomeAmountMin;
    }

    public void setIncomeAmountMin(String incomeAmountMin) {
        this.incomeAmountMin = incomeAmountMin;
    }

    public String getIncomeAmountMax() {
        return incomeAmountMax;
    }

    public void setIncomeAmountMax(String incomeAmountMax) {
        this.incomeAmountMax = incomeAmountMax;
    }

    /**
     * 0 when the source sent no rate.
     */
    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getReceivingAddress() {
        return receivingAddress;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }

    public String getUseTutorialLink() {
        return useTutorialLink;
    }

    public void setUseTutorialLink(String useTutorialLink) {
        this.useTutorialLink = useTutorialLink;
    }

    public String getFastCreateName() {
        return fastCreateName;
    }

    public void setFastCreateName(String fastCreateName) {
        this.fastCreateName = fastCreateName;
    }

    public String getFastCreateAddress() {
        return fastCreateAddress;
    }

    public void setFastCreateAddress(String fastCreateAddress) {
        this.fastCreateAddress = fastCreateAddress;
    }

    public String getFastCreateName2() {
        return fastCreateName2;
    }

    public void setFastCreateName2(String fastCreateName2) {
        this.fastCreateName2 = fastCreateName2;
    }

    public String getFastCreateAddress2() {
        return fastCreateAddress2;
    }

    public void setFastCreateAddress2(String fastCreateAddress2) {
        this.fastCreateAddress2 = fastCreateAddress2;
    }

    public String getRechargeCardLink() {
        return rechargeCardLink;
    }

    public void setRechargeCardLink(String rechargeCardLink) {
        this.rechargeCardLink = rechargeCardLink;
    }

    /**
     * Returns the stored list itself, not a copy; null when none was set or parceled.
     */
    public List<ChargeBankItem> getBankList() {
        return bankList;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show through this object.
     */
    public void setBankList(List<ChargeBankItem> bankList) {
        this.bankList = bankList;
    }
}
