/*
 * Mutable holder of one draw's data, filled through setters; prizeTime is a long whose unit is not
 * fixed here, and data is an extra free-form string.
 */
package event;

import android.text.TextUtils;

/** The latest draw of a lottery (period, numbers, draw time), passed to the screens that show it. */
public class RefreshSignal {

    private String lotteryId;

    private String periodNo;

    private String lotteryNumber;

    private long prizeTime;

    private String data;

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public long getPrizeTime() {
        return prizeTime;
    }

    public void setPrizeTime(long prizeTime) {
        this.prizeTime = prizeTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** True when the draw's numbers are known. */
    public boolean hasResult() {
        // Null and empty numbers both count as no result, so a signal that has a period but no
        // numbers yet reads as unfinished.
        return !TextUtils.isEmpty(lotteryNumber);
    }

    /** Same as {@link #hasResult}, under the name the banker room reads. */
    public boolean isComplete() {
        // Delegates, so both names always agree; change the test in hasResult only.
        return hasResult();
    }
}
