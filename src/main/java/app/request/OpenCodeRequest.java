/*
 * Inherits type, current and size from ListPageRequest and adds only the lotteryId string.
 */
package app.request;

/** Body of the trend open-code query: the lottery, and the page (1-based) and page length of its draws. */
public class OpenCodeRequest extends ListPageRequest {
    private String lotteryId;

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
