/*
 * Holds one period's lottery record id, period number and bet multiple. They are set one at a time
 * through setters, and the class has no getters.
 */
package requests;

/** One period of a chat bet order (BettingRequest.bettingRecordList) with its multiple (num). */
public class BettingRecord {
    private String lotteryRecordId;
    private String periodNo;
    private int num;

    public void setLotteryRecordId(String lotteryRecordId) {
        this.lotteryRecordId = lotteryRecordId;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
