/*
 * Declares the calls a chat room screen makes on its presenter, which answers through ViewUtils.
 * Messages come in through addChatMessage and onMessageReceived, and the view paces a shown batch
 * by calling onBatchFinished once per message. Several calls, such as handleBankerCheck, are
 * answered by ViewUtils methods that carry the same arguments back.
 */
package app.chatroom;

import com.alpha.expansion.iMlib.message.ChatRoomJoinMessage;
import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.entity.chat.ChatMessage;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.lottery.LotteryInfo;

import core.BasePresenter;

import java.util.List;

/** What a chat room screen asks of its presenter (ChatRoomPresenter). */
public interface ChatRoomContract extends BasePresenter {

    void addChatMessage(ChatMessage chatMessage);

    /** The view finished showing one message of the current batch. */
    void onBatchFinished();

    boolean isRunning();

    void onMessageReceived(ChatRoomJoinMessage message);

    void loadRoomInfo(String chatId, boolean status, String roomId);

    void loadRoomMembers();

    void joinRoom(ChatRoom room);

    void refreshQuickList();

    void loadLotteryList();

    /**
     * Returns the draw records that the view reads once ViewUtils.onPrizeRecordsLoaded reports
     * them loaded for a page.
     */
    List<BetRecord> getBettingList();

    void checkLotteryStatus(boolean isViewble, String lotteryId, int eventPosition, boolean isUi, boolean isJoinRoom, int eventPage);

    void queryLotteryRecord(String lotteryId, int event);

    void prizeListUpdated(String lotteryId, String message, long sendTime, String prizePeriod, boolean isSelf, List<LotteryInfo> lotteryList);

    void startPolling();

    void setActive(boolean active);

    void handleBankerCheck(int position, String roomId, String lotteryId, String lotteryName);

    void loadRedPacket(String roomId);

    void loadSignInfo();

    void loadCustomerService();

    void loadBalanceSummary();

    void cancelBalanceRequest();
}
