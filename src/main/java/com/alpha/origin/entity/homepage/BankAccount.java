/*
 * Describes one withdrawal account that can be shown in a picker and passed between Android
 * components as a Parcel. The Parcel constructor and writeToParcel handle the same thirteen fields
 * in the same order, exchangeRate as a double and the rest as strings, and CREATOR rebuilds
 * instances through that constructor. getPickerViewText builds the display label from a masked
 * bankNo, prefixed by digiccyName when that is non-empty, otherwise by openBankName.
 */
package com.alpha.origin.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BankAccount implements com.contrarywind.interfaces.IPickerViewData, Parcelable {
    private String userBankId; //账户id
    private String accountName; //账户开户姓名
    private String bankName; //银行账户 名称
    private String bankNo; //银行账号
    private String openBankName; //开户行
    private String type; //账户类型
    private String imgUrl; //提现渠道icon
    private String takeFeeDigiccyConfigId; //货币表ID
    private String digiccyName; //货币名称
    private String paymentImgUrl;
    private double exchangeRate; //汇率
    private String universalType; //国际版渠道码
    /**
     * 银行状态
     */
    private String status;

    public BankAccount() {

    }

    /**
     * Sets only the type; every other string stays null and exchangeRate stays 0.
     */
    public BankAccount(String type) {
        this.type = type;
    }

    /**
     * Same as the one-argument form but also fills universalType.
     */
    public BankAccount(String type, String universalType) {
        this.type = type;
        this.universalType = universalType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field must be done in both places, or every later field is read from the wrong slot.
     */
    protected BankAccount(Parcel in) {
        userBankId = in.readString();
        accountName = in.readString();
        bankName = in.readString();
        bankNo = in.readString();
        openBankName = in.readString();
        type = in.readString();
        imgUrl = in.readString();
        takeFeeDigiccyConfigId = in.readString();
        digiccyName = in.readString();
        paymentImgUrl = in.readString();
        exchangeRate = in.readDouble();
        universalType = in.readString();
        status = in.readString();
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getDigiccyName() {
        return digiccyName;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOpenBankName() {
        return openBankName;
    }

    public String getPaymentImgUrl() {
        return paymentImgUrl;
    }

    @Override
    public String getPickerViewText() {
        // Example: bankNo "6222020012345678" (16 chars) gives "6222" plus 8 stars plus "5678". A
        // bankNo of 8 or fewer chars, such as "123456", yields only length minus 1 stars, "*****",
        // with no digits shown; a null or empty bankNo leaves the mask empty.
        String projectBankNo = "";
        if (!TextUtils.isEmpty(bankNo)) {
            if (bankNo.length() > 8) {//银行卡长度大于8前4位*后4位
                projectBankNo = bankNo.substring(0, 4);
                // Adds one star per hidden middle character, so for long numbers the mask keeps
                // the original length.
                for (int i = 0; i < bankNo.length() - 8; i++) {
                    projectBankNo += "*";
                }
                projectBankNo = projectBankNo + bankNo.substring(bankNo.length() - 4);
            } else {
                // Short numbers get one star fewer than their length and expose no characters at
                // all.
                for (int i = 0; i < bankNo.length() - 1; i++) {
                    projectBankNo += "*";
                }
            }
        }
        // digiccyName wins whenever it is non-empty; otherwise openBankName is used even when
        // null, which string concatenation renders as the text "null".
        if (!TextUtils.isEmpty(digiccyName))
            return digiccyName + " - " + projectBankNo;
        return openBankName + " - " + projectBankNo;
    }

    /**
     * 银行状态
     */
    public String getStatus() {
        return status;
    }

    public String getTakeFeeDigiccyConfigId() {
        return takeFeeDigiccyConfigId;
    }

    public String getType() {
        return type;
    }

    public String getUniversalType() {
        return universalType;
    }

    public String getUserBankId() {
        return userBankId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setDigiccyName(String digiccyName) {
        this.digiccyName = digiccyName;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }

    public void setPaymentImgUrl(String paymentImgUrl) {
        this.paymentImgUrl = paymentImgUrl;
    }

    /**
     * 银行状态
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTakeFeeDigiccyConfigId(String takeFeeDigiccyConfigId) {
        this.takeFeeDigiccyConfigId = takeFeeDigiccyConfigId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniversalType(String universalType) {
        this.universalType = universalType;
    }

    public void setUserBankId(String userBankId) {
        this.userBankId = userBankId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userBankId);
        dest.writeString(accountName);
        dest.writeString(bankName);
        dest.writeString(bankNo);
        dest.writeString(openBankName);
        dest.writeString(type);
        dest.writeString(imgUrl);
        dest.writeString(takeFeeDigiccyConfigId);
        dest.writeString(digiccyName);
        dest.writeString(paymentImgUrl);
        dest.writeDouble(exchangeRate);
        dest.writeString(universalType);
        dest.writeString(status);
    }

    /**
     * Required by Parcelable so Android can rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<BankAccount> CREATOR = new Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel in) {
            return new BankAccount(in);
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };
}
