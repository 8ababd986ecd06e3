package app.request;

/**
 * num is an int, so an unset value reads as 0, never null.
 */
public class LotteryNumRequest {
    @C5.c_2("lotteryId")
    public String lotteryId;
    @C5.c_2("num")
    public int num;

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
