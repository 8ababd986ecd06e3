/*
 * Groups channelId, mobile, msgCode and payCode into one JSON body, each bound by @SerializedName
 * to a key spelled like the field.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class PayVerifyRequest {
    @SerializedName("channelId")
    private String channelId;
    /**
     * mobile is a String, so a leading plus sign or leading zeros are kept exactly as supplied; no
     * format check happens here.
     */
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("msgCode")
    private String msgCode;
    @SerializedName("payCode")
    private String payCode;

    public String getChannelId() {
        return channelId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
