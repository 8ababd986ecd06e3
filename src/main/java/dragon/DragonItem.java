/*
 * A read-only holder for one long dragon; DiscountPresenter reads its lottery name, play, result
 * and count to build a row.
 */
package dragon;

/**
 * One long dragon: a lottery whose play has drawn the same result (big, small, odd, even ...)
 * several periods in a row, with the latest period.
 */
public class DragonItem {
    private String lotteryId;
    private String lotteryName;
    private String playName;
    private String result;
    /**
     * The number of consecutive periods with the same result, shown through dragon_count_format.
     */
    private int count;
    private String periodNo;

    public String getLotteryId() {
        return lotteryId;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public String getPlayName() {
        return playName;
    }

    public String getResult() {
        return result;
    }

    public int getCount() {
        return count;
    }

    public String getPeriodNo() {
        return periodNo;
    }
}
