/*
 * Contract for sharing lottery results to chat rooms, where roomIds is one string rather than a
 * list.
 */
package app.lottery.order;

/**
 * Share actions of LotteryOrderShareDialog: the day's summary or one betting record, sent to the
 * comma-joined chat-room ids.
 */
public interface ChargePresenter {

    void shareToRoom(String roomIds);

    void shareBettingRecord(String bettingRecordId, String roomIds);
}
