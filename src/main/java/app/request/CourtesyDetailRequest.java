/*
 * Pairs a courtesy id with a user id, both plain strings with getters and setters and no checks.
 */
package app.request;

public class CourtesyDetailRequest {
    private String courtesyId;
    private String userId;

    public String getCourtesyId() {
        return courtesyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCourtesyId(String courtesyId) {
        this.courtesyId = courtesyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
