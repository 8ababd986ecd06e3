/*
 * Carries the room, the join-or-leave flag, the lottery record id and a systemRoom marker as four
 * plain strings with getters and setters.
 */
package app.request;

/** Joins (type "1") or leaves (type "0") a room's banker queue for the current period. */
public class JoinQueueRequest {
    private String roomId;
    /**
     * The flag is kept as a string, so values other than "1" and "0" pass through unchecked.
     */
    private String type;
    /**
     * Names the period that the queue change is for, and nothing here checks it against the room.
     */
    private String lotteryRecordId;
    private String systemRoom;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public void setLotteryRecordId(String lotteryRecordId) {
        this.lotteryRecordId = lotteryRecordId;
    }

    public String getSystemRoom() {
        return systemRoom;
    }

    public void setSystemRoom(String systemRoom) {
        this.systemRoom = systemRoom;
    }
}
