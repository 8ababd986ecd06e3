package app.request;

/**
 * All four fields are Strings, null until set, with no checks here.
 */
public class PayVerifyRequest {
    @C5.c_2("channelId")
    private String channelId;
    /**
     * mobile and msgCode are kept as given; no format is enforced.
     */
    @C5.c_2("mobile")
    private String mobile;
    @C5.c_2("msgCode")
    private String msgCode;
    @C5.c_2("payCode")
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
