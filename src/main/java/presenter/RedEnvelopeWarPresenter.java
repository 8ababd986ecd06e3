/*
 * The calls a war-room screen makes into its presenter. It first restores state and sets values,
 * then binds the room and handles the intent. After that come chat join messages, grabs, quick
 * phrases, and the fund-password and account follow-ups. Lifecycle hooks end with onDestroy.
 */
package presenter;

import android.os.Bundle;

import com.alpha.expansion.iMlib.message.ChatRoomJoinMessage;
import com.alpha.origin.entity.redEnvelope.RedEnvelopeInfo;

/** The red-envelope war room's work: joining the room, its current envelope, grabbing it. */
public interface RedEnvelopeWarPresenter {

    void initState(Bundle savedInstanceState);

    void setCode(String code);

    void setChatId(String chatId);

    void setOpen(boolean open);

    void bindRoom(String targetId, String chatId, String banLevel, String isJoinGroup, String speechMode);

    void handleIntent(RedEnvelopeInfo info, String code);

    void onChatMessage(ChatRoomJoinMessage message);

    void onGrab();

    void onQuickTalkMissing();

    void onFundPasswordVerified();

    void onAccountAdded();

    void onStart();

    void onStop();

    void onResume();

    void onPausePresenter();

    void onDestroy();
}
