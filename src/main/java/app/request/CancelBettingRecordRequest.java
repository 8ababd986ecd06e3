/*
 * Carries one betting record id with a getter and setter, the same field that BettingIdRequest
 * holds write-only.
 */
package app.request;

public class CancelBettingRecordRequest {
    private String userBettingRecordId;

    public String getUserBettingRecordId() {
        return userBettingRecordId;
    }

    public void setUserBettingRecordId(String userBettingRecordId) {
        this.userBettingRecordId = userBettingRecordId;
    }
}
