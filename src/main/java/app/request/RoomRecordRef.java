package app.request;

/**
 * lotteryRecordId and roomNo are Strings stored as given, null until set.
 */
public class RoomRecordRef {
    @C5.c_2("lotteryRecordId")
    private String lotteryRecordId ;
    @C5.c_2("roomNo")
    private String roomNo ;

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setLotteryRecordId(String lotteryRecordId) {
        this.lotteryRecordId = lotteryRecordId;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }
}
