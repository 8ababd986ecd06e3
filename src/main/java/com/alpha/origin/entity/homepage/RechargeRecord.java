/*
 * The six strings of a deposit record can cross Android components as a Parcelable. writeToParcel
 * writes tradeNo, createTime, rechargeTypeDesc, statusDesc, totalFee and txImgUrl in that order,
 * and the Parcel constructor, reached through CREATOR, reads them back the same way. There are
 * getters and no setters.
 */
package com.alpha.origin.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/** One deposit record: order number, time (epoch millis), deposit type, status, amount and voucher image. */
public class RechargeRecord implements Parcelable {
    private String tradeNo;
    /**
     * Held as text although it carries epoch milliseconds, so callers parse it with Long.parseLong
     * before formatting.
     */
    private String createTime;
    private String rechargeTypeDesc;
    private String statusDesc;
    /**
     * Amount kept as text, so it must be parsed before any sum or comparison.
     */
    private String totalFee;
    private String txImgUrl;

    public RechargeRecord() {
    }

    /**
     * Six readString calls in the same order as writeToParcel. A Parcel has no names, so any field
     * change must be made on both sides.
     */
    protected RechargeRecord(Parcel in) {
        tradeNo = in.readString();
        createTime = in.readString();
        rechargeTypeDesc = in.readString();
        statusDesc = in.readString();
        totalFee = in.readString();
        txImgUrl = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when a record comes back from a Parcel.
     */
    public static final Creator<RechargeRecord> CREATOR = new Creator<RechargeRecord>() {
        @Override
        public RechargeRecord createFromParcel(Parcel in) {
            return new RechargeRecord(in);
        }

        @Override
        public RechargeRecord[] newArray(int size) {
            return new RechargeRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradeNo);
        dest.writeString(createTime);
        dest.writeString(rechargeTypeDesc);
        dest.writeString(statusDesc);
        dest.writeString(totalFee);
        dest.writeString(txImgUrl);
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRechargeTypeDesc() {
        return rechargeTypeDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTxImgUrl() {
        return txImgUrl;
    }
}
