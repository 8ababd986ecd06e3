/*
 * Declares the view half of the chat room screen; ChatRoomContract is the presenter half, and the
 * two call each other in turns. A message batch is shown here and acknowledged back one message at
 * a time. A banker check started by handleBankerCheck comes back as onBankerCheckPassed or
 * onBankerCheckFailed with the same row position. A draw record load ends with
 * onPrizeRecordsLoaded, after which the records are read from getBettingList.
 */
package app.chatroom;

import com.alpha.expansion.iMlib.message.ChatRoomJoinMessage;
import com.alpha.origin.entity.betting.LotteryGroup;
import com.alpha.origin.entity.chat.ChatMessage;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.RoomUserInfo;
import com.alpha.origin.entity.homepage.CheckableItem;
import com.alpha.origin.entity.lottery.LotteryInfo;

import java.util.List;

/**
 * The chat room screen as its presenter (ChatRoomPresenter) drives it: message batches and join
 * banners, the room's lists, the lottery rows with their countdown and draw results, sign-in,
 * red packets, the banker check and the withdraw channels.
 */
public interface ViewUtils {

    /** Shows a batch of messages; the view reports back through onBatchFinished as each is shown. */
    void showMessageBatch(List<ChatMessage> messages);

    void onMessageBatchDone();

    void showJoinMessage(ChatRoomJoinMessage message);

    void hideJoinMessage();

    void onChatRoomJoined(RoomUserInfo info);

    void showQuickConversations(List<CheckableItem> items);

    void showChatRooms(List<ChatRoom> rooms);

    void showLotteryList(List<LotteryGroup> lotteries);

    /**
     * Carries back every argument handleBankerCheck was given, so the view can continue with that
     * row without keeping its own copy.
     */
    void onBankerCheckPassed(int position, String roomId, String lotteryId, String lotteryName);

    void onBankerCheckFailed(int position);

    void showUnclaimedRedpackets(String type, List<ChatMessage> redpackets, String conditionDesc);

    void setSignVisible(boolean visible);

    void onSigned();

    void showWithdrawChannels(String digiccy, String wechat, String alipay, String bank);

    /** The period the row (event) counts down to; an empty period with zero times clears it. */
    void updatePeriodCountdown(int event, String periodNo, long endTime, long sysDate, long receiveTime);

    void showLoginPrompt();

    void onPollElapsed();

    void handleRspMap(List<Object> rspMap);

    /** A draw result: list, sum or marked display, its description and numbers (null: none). */
    void showPrizeResult(boolean isList, boolean isSum, boolean isMarked, String description, List<String> numbers, long sendTime);

    /**
     * refreshLotteryItem redraws the row as it is, while replaceLotteryItem first swaps in a new
     * item. Both take the row's position in the lottery list.
     */
    void refreshLotteryItem(int position);

    void replaceLotteryItem(int position, LotteryInfo item);

    /** The room's draw records (getBettingList) are in for the page. */
    void onPrizeRecordsLoaded(int eventPage);
}
