/*
 * Pairs a lotteryId string with an int num but has no @SerializedName, so the serialized keys come
 * from the field names themselves.
 */
package app.request;

public class LotteryNumRequest {
    private String lotteryId;
    private int num;

    public String getLotteryId() {
        return lotteryId;
    }

    public int getNum() {
        return num;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
