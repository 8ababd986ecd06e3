/*
 * Entering is a chain of calls, each started from the previous one's success: checkPassword
 * (password rooms only), enterRoom, connectIm, then IM connect, prepare and join, and finally
 * openConversation. Every server request goes through RoomCallback. Its subscriptions gather in
 * one CompositeDisposable that onDestroy clears, so an answer arriving after that is not
 * delivered. A failed step shows a toast and ends the chain there, while the password panel stays
 * usable for another try. The restrict value set by enterRoom goes to each member card and to the
 * member list when that list is first made.
 */
package com.alpha.common.ui.activity.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityChatRoomBinding;
import com.alpha.common.ui.fragment.chat.ChatHomeFragment2;
import com.alpha.common.ui.fragment.chat.ConversationListFragment2;
import com.alpha.common.ui.fragment.chat.EnvelopeDialogFragment;
import com.alpha.common.ui.fragment.chat.RecallMessageChatFragment;
import com.alpha.common.ui.fragment.chat.UserInfoDialogFragment;
import com.alpha.expansion.iMlib.message.EnvelopeNiuniuMessage;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.RedPacketInfo;
import com.alpha.origin.entity.chat.RoomUserInfo;
import com.alpha.origin.network.ApiClient;

import java.util.Locale;

import app.base.BaseActivity;
import app.captcha.ChatRoomBinder;
import app.captcha.ViewUtils;
import app.request.ChatRoomRequest;
import app.request.RedPacketOpenRequest;
import app.request.RoomPasswordRequest;
import app.chat.storage.ChatRoomRepositoryFactory;
import base.BaseData;
import core.ApiCallback;
import core.AppConfig;
import event.BalanceChangeEvent;
import im.ImManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import response.TokenResponse;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * One chat room. Extras: "roomId" (the server's room), "targetId" (its IM chat room), "name" and
 * "password" (non-empty for a password room). A password room first asks for its password and the
 * server checks it. Entering registers the user in the room on the server (whose answer says
 * whether the user may chat privately), connects the IM with the server's IM token, joins the IM
 * chat room, saves the room ("room" extra) among the rooms entered on this device and then shows
 * the room's conversation. There a tap on a red packet opens it (EnvelopeDialogFragment, with the
 * packet's state from the server) and a tap on another member's message opens that member's card
 * (UserInfoDialogFragment, from which a private chat starts). The title bar's member button shows
 * and hides the room's member list (ConversationListFragment2), its red-packet button sends a red
 * packet into the room (SendGroupEnvelopesActivity), and its bet button opens and closes the room's
 * bet panel (ChatHomeFragment2: pick a lottery, then bet for this room).
 */
public class ChatRoomActivity extends BaseActivity {

    /**
     * Holds every request subscription and the room save, all cleared together in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ActivityChatRoomBinding binding;
    private String roomId;
    private String targetId;
    /** Set once the room is being entered (its password, if any, accepted). */
    private boolean entering;
    /**
     * Null until the bet button first shows the panel. Balance events are dropped until then.
     */
    private ChatHomeFragment2 betPanel;
    /**
     * Set only when the conversation fragment is made. sendEnvelope takes it as the sign that the
     * room was joined.
     */
    private RecallMessageChatFragment conversation;
    /**
     * Made on the first press of the member button and kept after that.
     */
    private ConversationListFragment2 members;
    /** "0" when the server lets the user chat privately in this room. */
    private String restrict = "1";
    /** Set when the room was joined while the screen's state was saved; opened on resume. */
    private boolean conversationPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatRoomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        roomId = getIntent().getStringExtra("roomId");
        targetId = getIntent().getStringExtra("targetId");
        binding.titleText.setText(getIntent().getStringExtra("name"));
        binding.backButton.setOnClickListener(v -> finish());
        binding.betButton.setOnClickListener(v -> toggleBetPanel());
        binding.memberButton.setOnClickListener(v -> toggleMembers());
        binding.envelopeButton.setOnClickListener(v -> sendEnvelope());
        // Paired with the unregister in onDestroy. onBalanceChange is the subscriber.
        EventBus.getDefault().register(this);
        // A room without a password is entered at once. Otherwise entering waits until
        // checkPassword succeeds.
        if (TextUtils.isEmpty(getIntent().getStringExtra("password"))) {
            enterRoom();
        } else {
            ViewUtils.setVisible(binding.passwordPanel, true);
            binding.passwordConfirm.setOnClickListener(v -> checkPassword());
        }
    }

    private void checkPassword() {
        // Trimmed, so input of only spaces counts as empty and sends no request.
        String password = binding.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.password_empty), this);
            return;
        }
        RoomPasswordRequest request = new RoomPasswordRequest();
        request.setRoomId(roomId);
        request.setPassword(password);
        ApiClient.getInstance().getService()
                .checkChatRoomPassword(getString(R.string.appCode), RequestHeaders.headers(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RoomCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData data) {
                        // The panel is hidden only after the server accepts the password. On
                        // failure it stays up for another try.
                        ViewUtils.setVisible(binding.passwordPanel, false);
                        enterRoom();
                    }
                });
    }

    private void enterRoom() {
        // Set before the server answers. After this, onPasswordDialogClosed no longer brings back
        // the password panel, even if the request then fails.
        entering = true;
        ChatRoomRequest request = new ChatRoomRequest();
        request.setChatId(targetId);
        request.setRoomId(roomId);
        request.setUserId(AppConfig.USER_ID.get(this));
        ApiClient.getInstance().getService()
                .getRoomUserInfo(getString(R.string.appCode), RequestHeaders.headers(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RoomCallback<RoomUserInfo>() {
                    @Override
                    public void onSuccess(RoomUserInfo info) {
                        // The server's flag is stored app-wide as given. A "1" becomes restrict
                        // "0" (private chat allowed), while "0", null or any other value becomes
                        // "1".
                        AppConfig.PRIVATE_CHAT.set(info.getPrivateChat(), ChatRoomActivity.this);
                        restrict = "1".equals(info.getPrivateChat()) ? "0" : "1";
                        connectIm();
                    }
                });
    }

    private void connectIm() {
        ApiClient.getInstance().getService()
                .getRongYunToken(getString(R.string.appCode), RequestHeaders.headers(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RoomCallback<TokenResponse>() {
                    @Override
                    public void onSuccess(TokenResponse token) {
                        // Each IM step starts only from the previous one's callback: connect with
                        // the server's token, prepare the room, then join it. The join's callback
                        // opens the conversation.
                        ImManager.getInstance().connect(token.getToken(), () ->
                                ImManager.getInstance().prepareChatRoom(targetId, () ->
                                        ImManager.getInstance().joinChatRoom(targetId, -1, ChatRoomActivity.this::openConversation)));
                    }
                });
    }

    private void openConversation() {
        // IM callbacks are not held in the disposables, so a join that completes while the screen
        // is finishing is ignored here.
        if (isFinishing()) {
            return;
        }
        // A fragment commit() after state is saved throws, so the flag defers the whole open,
        // including the room save, to onPostResume.
        conversationPending = getSupportFragmentManager().isStateSaved();
        if (conversationPending) {
            return;
        }
        // The room is saved only when the conversation really opens, so a deferred open saves it
        // at that point.
        saveRoom();
        RecallMessageChatFragment fragment = new RecallMessageChatFragment();
        conversation = fragment;
        fragment.setOnMessageClickListener(this::onMessageClick);
        // Builds a URI from the app's package, "conversation", the chat-room type name in lower
        // case and the IM room id as targetId.
        fragment.setUri(Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.CHATROOM.getName().toLowerCase(Locale.getDefault()))
                .appendQueryParameter("targetId", targetId)
                .build());
        // replace, not add, so opening again swaps the fragment instead of stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.conversationContainer.getId(), fragment)
                .commit();
    }

    /** A red packet opens; another member's message opens that member's card. */
    private void onMessageClick(Message message) {
        // A red packet opens whoever sent it, the user included. Only ordinary messages check the
        // sender.
        if (message.getContent() instanceof EnvelopeNiuniuMessage) {
            openEnvelope(((EnvelopeNiuniuMessage) message.getContent()).getPacketId(), message.getSenderUserId());
        } else if (!TextUtils.equals(message.getSenderUserId(), RongIM.getInstance().getCurrentUserId())) {
            // The sender id fills the first two arguments, the four text arguments are empty, and
            // the room's restrict value goes last.
            String id = message.getSenderUserId();
            UserInfoDialogFragment.newInstance(id, id, "", "", "", "", restrict)
                    .show(getSupportFragmentManager(), "user_info");
        }
    }

    /** Asks the server how the packet stands for this member, then shows it to be opened. */
    private void openEnvelope(String packetId, String sender) {
        RedPacketOpenRequest request = new RedPacketOpenRequest();
        request.setRedpacketChatId(packetId);
        request.setRoomId(roomId);
        ApiClient.getInstance().getService()
                .queryRedpacketStatus(getString(R.string.appCode), RequestHeaders.headers(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RoomCallback<RedPacketInfo>() {
                    @Override
                    public void onSuccess(RedPacketInfo info) {
                        // The dialog gets the packet id, the server room id, the default blessing
                        // text, the sender id as the name, and the server's packet state.
                        Bundle args = new Bundle();
                        args.putString("envelopeId", packetId);
                        args.putString("id", roomId);
                        args.putString("blessing", getString(R.string.envelopes_default));
                        args.putString("name", sender);
                        args.putParcelable("rpInfoModel", info);
                        EnvelopeDialogFragment dialog = new EnvelopeDialogFragment();
                        dialog.setArguments(args);
                        dialog.show(getSupportFragmentManager(), "envelope");
                    }
                });
    }

    /** Once the room is entered: the send screen for a red packet into this room. */
    private void sendEnvelope() {
        // Before the conversation exists the button does nothing, so no packet is sent to a room
        // not yet joined.
        if (conversation != null) {
            startActivity(new Intent(this, SendGroupEnvelopesActivity.class)
                    .putExtra("id", roomId).putExtra("targetId", targetId));
        }
    }

    /** The member list is made on first use and then shown and hidden. */
    private void toggleMembers() {
        if (members == null) {
            // Takes restrict as it is now. An enterRoom answer that comes later does not reach a
            // list already made.
            members = ConversationListFragment2.newInstance(roomId, targetId, restrict);
            // commitAllowingStateLoss lets a tap after state save still add the fragment, though
            // that add may be lost if the state is restored.
            getSupportFragmentManager().beginTransaction()
                    .add(binding.memberContainer.getId(), members)
                    .commitAllowingStateLoss();
        }
        // Each press flips the container's visibility. The fragment itself stays attached.
        ViewUtils.setVisible(binding.memberContainer, !ViewUtils.isVisible(binding.memberContainer));
    }

    /** The bet panel is made on first use; shown again, it reads its lottery's period again. */
    private void toggleBetPanel() {
        // show is the new state. The first show creates the panel, later shows refresh it, and a
        // hide only hides the container.
        boolean show = !ViewUtils.isVisible(binding.betContainer);
        if (show && betPanel == null) {
            betPanel = ChatHomeFragment2.newInstance(targetId, roomId);
            getSupportFragmentManager().beginTransaction()
                    .add(binding.betContainer.getId(), betPanel)
                    .commitAllowingStateLoss();
        } else if (show) {
            betPanel.refreshCurrent();
        }
        ViewUtils.setVisible(binding.betContainer, show);
        // The button text follows the new state.
        binding.betButton.setText(show ? R.string.bet_button_expanded : R.string.bet_button_collapsed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent event) {
        // Before the panel is first shown, the event is dropped.
        if (betPanel != null) {
            betPanel.onBalanceChange(event);
        }
    }

    /** Keeps the entered room among the rooms saved on this device, newest first. */
    private void saveRoom() {
        // Without a "room" extra, nothing is saved.
        ChatRoom room = getIntent().getParcelableExtra("room");
        if (room != null) {
            // Runs on the io scheduler with no observeOn because nothing touches the UI. Success
            // and errors are both ignored, and the disposable joins the others, so onDestroy
            // cancels an unfinished save.
            disposables.add(ChatRoomRepositoryFactory.create(this).insertRoom(ChatRoomBinder.toRoomEntity(room))
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, error -> {
                    }));
        }
    }

    /**
     * The room password dialog has closed: a password room not yet entered keeps asking on its own
     * password panel.
     */
    public void onPasswordDialogClosed() {
        // entering stops this once enterRoom has run, so the panel does not come back over a room
        // being entered.
        if (!entering && !TextUtils.isEmpty(getIntent().getStringExtra("password"))) {
            ViewUtils.setVisible(binding.passwordPanel, true);
        }
    }

    /**
     * A member's user card has closed. The room keeps its conversation as it is: nothing in the
     * room waits on the card.
     */
    public void onUserInfoDialogClosed() {
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume comes after the fragments resume, when commits are allowed again, so the
        // deferred open is retried here.
        if (conversationPending) {
            openConversation();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disposes every outstanding request. Their callbacks then no longer run against the
        // closed screen.
        disposables.clear();
        super.onDestroy();
    }

    /** Shows the server's message when a step fails; the room stays as it is. */
    private abstract class RoomCallback<T> extends ApiCallback<T> {
        RoomCallback() {
            super(ChatRoomActivity.this);
        }

        @Override
        public void onFailure(String message) {
            // An empty message shows nothing. onSuccess does not run, so the chain stops at this
            // step.
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message, ChatRoomActivity.this);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Collects every request's subscription so the clear in onDestroy disposes it.
            disposables.add(d);
        }
    }
}
