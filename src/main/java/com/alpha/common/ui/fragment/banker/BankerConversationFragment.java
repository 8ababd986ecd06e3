/*
 * Builds its view in code: an EditText filling the row and a send button. The speak flag gates
 * sending. setSpeakEnabled toggles the field and the input's enabled state. send either posts a
 * chat-room text message through RongIM to the target id from the arguments or hands the text to
 * the listener. The caller drives it through setListener, setSpeakEnabled, collapseInputPanel and
 * onPanelClosed, and the uri is only stored for it.
 */
package com.alpha.common.ui.fragment.banker;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.origin.entity.banker.BankerRoomEntity;
import com.alpha.origin.entity.banker.BankerBoundChangedEntity;
import com.alpha.origin.entity.banker.RoomInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The chat of a banker room: an input line and a send button under the room's conversation. What
 * is typed goes to the chat room while the user may speak; otherwise the text goes back to the
 * listener unsent. The room screen is the listener.
 */
public class BankerConversationFragment extends Fragment {

    /** The room screen's side of the conversation. */
    public interface ConversationListener {
        void onIdle();

        void onRoomInfoUpdate(RoomInfo roomInfo);

        void onTextIgnored(String text);

        void onBankerInfoLoaded(BankerRoomEntity bankerInfo);

        void onConversationRequested();

        void onBankerStatus(BankerBoundChangedEntity status);
    }

    private static final String KEY_TARGET_ID = "targetId";
    private static final String KEY_ROOM_ID = "roomId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SPEAK = "speak";
    private static final String KEY_SPEAK_MODE = "speakMode";

    /**
     * May be null; every callback checks it first.
     */
    private ConversationListener listener;
    private Uri uri;
    /**
     * Read from the arguments in onCreateView, which replaces any value set through
     * setSpeakEnabled before the view existed.
     */
    private boolean speakEnabled;
    private EditText input;

    /**
     * Packs everything into arguments so the fragment can be rebuilt from them.
     */
    public static BankerConversationFragment newInstance(String targetId, String roomId, int type, boolean speakEnabled,
                                                         String speakMode) {
        BankerConversationFragment fragment = new BankerConversationFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TARGET_ID, targetId);
        args.putString(KEY_ROOM_ID, roomId);
        args.putInt(KEY_TYPE, type);
        args.putBoolean(KEY_SPEAK, speakEnabled);
        args.putString(KEY_SPEAK_MODE, speakMode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setSpeakEnabled(boolean enabled) {
        speakEnabled = enabled;
        // Before onCreateView there is no input, so only the field changes.
        if (input != null) {
            input.setEnabled(enabled);
        }
    }

    /** Hides the soft keyboard of the input line. */
    public void collapseInputPanel() {
        // Does nothing while the view has not been created.
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
    }

    /** The room screen closed the conversation panel. */
    public void onPanelClosed() {
        // The keyboard is hidden before the listener hears onIdle.
        collapseInputPanel();
        if (listener != null) {
            listener.onIdle();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        speakEnabled = args.getBoolean(KEY_SPEAK);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(inflater.getContext());
        input.setEnabled(speakEnabled);
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(inflater.getContext());
        send.setText(R.string.bankerSend);
        // The target id is read from the arguments when the button is built and captured by the
        // click listener.
        send.setOnClickListener(v -> send(args.getString(KEY_TARGET_ID)));
        layout.addView(send);
        return layout;
    }

    private void send(String targetId) {
        String text = input.getText().toString();
        // Empty text is dropped silently; text of only spaces is not trimmed and still goes on.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // With speaking off, the text is handed to the listener and left in the input.
        if (!speakEnabled) {
            if (listener != null) {
                listener.onTextIgnored(text);
            }
            return;
        }
        Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(text));
        // No callbacks are passed, so this code hears nothing of delivery or failure.
        RongIM.getInstance().sendMessage(message, null, null, null);
        // The input is cleared right after the message is handed off, without waiting for a send
        // result.
        input.setText("");
    }
}
