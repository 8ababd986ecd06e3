/*
 * Carries one betting record id, which can be set but not read here.
 */
package app.request;

public class BettingIdRequest {
    private String userBettingRecordId;

    public void setUserBettingRecordId(String userBettingRecordId) {
        this.userBettingRecordId = userBettingRecordId;
    }
}
