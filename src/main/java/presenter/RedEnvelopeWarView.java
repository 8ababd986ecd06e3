/*
 * The callbacks the war-room presenter invokes: the login prompt, showing and hiding the join tip,
 * the round countdown, quick phrases, loading the chat room, withdraw types, errors and the
 * loading spinner.
 */
package presenter;

import com.alpha.expansion.iMlib.message.ChatRoomJoinMessage;
import com.alpha.origin.entity.homepage.CheckableItem;

import java.util.List;

/** The red-envelope war room as its presenter drives it. */
public interface RedEnvelopeWarView {

    void showLoginDialog();

    void showJoinMessage(ChatRoomJoinMessage message);

    void hideJoinMessage();

    /**
     * grabBtnCount is true exactly when number is above zero; both come from the same game info.
     */
    void startCountdown(String chatId, long timeTick, String grabCount, String grabInfo,
                        boolean grabBtnCount, int number);

    void showQuickTalk(List<CheckableItem> items);

    void loadChatRoom(String targetId, String chatId, String banLevel, String isJoinGroup,
                      String speechMode);

    void onSpeechModeChanged(String chatId, String banLevel, String speechMode, String isJoinGroup);

    void onWithdrawTypeSelected(String isDigital, String isWechart, String isAlipay, String isBank);

    void onLoadError(String error);

    void setLoadingVisible(boolean visible);
}
