/*
 * Pairs a room id with a lotteryRecordId as two strings with getters and setters; neither is
 * checked here.
 */
package app.request;

public class RoomRecordRequest {
    private String roomId;
    private String lotteryRecordId;

    public String getRoomId() {
        return roomId;
    }

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLotteryRecordId(String lotteryRecordId) {
        this.lotteryRecordId = lotteryRecordId;
    }
}
