/*
 * Only periodNo can be read and only num can be changed; lotteryId has no accessor in this class.
 */
package app.request;

/**
 * One period of a follow-bet answer, sent back in a betting request with its multiple (num).
 */
public class BettingRecordItem {
    private String lotteryId;
    private String periodNo;
    private int num;

    public String getPeriodNo() {
        return periodNo;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
