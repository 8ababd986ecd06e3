/*
 * Holds the seven send fields as write-only strings; money and count are text rather than numbers,
 * so no arithmetic or range check happens here.
 */
package app.request;

public class SendRedPacketRequest {
    private String roomId;
    private String money;
    private String count;
    private String remark;
    private String payPwd;
    private String type;
    /**
     * thunder is a plain string that stays null when it is never set.
     */
    private String thunder;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThunder(String thunder) {
        this.thunder = thunder;
    }
}
