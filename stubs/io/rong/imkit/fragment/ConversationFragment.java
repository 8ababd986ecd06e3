package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Stand-in for the Rong Cloud IM kit's conversation screen (not served by any registry), written
 * from the app's callers. setUri names the conversation ("rong://app/conversation/chatroom
 * ?targetId=1001"). The screen lists the conversation's messages and has a text box with a send
 * button. On opening it lists the latest messages the IM keeps for the conversation (the user's
 * own as sent, the others' as received). A message it sends reaches onEventMainThread(Message);
 * each message of this conversation that the IM delivers reaches
 * onEventMainThread(OnReceiveMessageEvent). Both add the message to
 * the list (a message already listed, matched by uid, is not added again); subclasses may filter
 * first. While the screen is open its conversation's unread count is cleared. A tap on a listed
 * message goes to the screen's message click listener, when one is set.
 */
public class ConversationFragment extends Fragment {

    protected final Gson gson = new Gson();
    private final MessageListAdapter adapter = new MessageListAdapter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Conversation.ConversationType conversationType;
    private String targetId;
    private EditText input;
    private OnMessageClickListener messageClickListener;

    /** Told which listed message was tapped. */
    public interface OnMessageClickListener {
        void onMessageClick(Message message);
    }

    private final RongIMClient.OnReceiveMessageListener receiveListener = (message, left) -> {
        if (message.getConversationType() == conversationType && TextUtils.equals(message.getTargetId(), targetId)) {
            mainHandler.post(() -> {
                if (isAdded()) {
                    onEventMainThread(new Event.OnReceiveMessageEvent(message));
                    RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
                }
            });
            return true;
        }
        return false;
    };

    public void setUri(Uri uri) {
        String type = uri.getLastPathSegment();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (t.getName().toLowerCase(Locale.ROOT).equals(type)) {
                conversationType = t;
            }
        }
        targetId = uri.getQueryParameter("targetId");
    }

    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.messageClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            if (messageClickListener != null) {
                messageClickListener.onMessageClick(adapter.getItem(position).getMessage());
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        input = new EditText(inflater.getContext());
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongIMClient.getInstance().addOnReceiveMessageListener(receiveListener);
        if (conversationType != null && targetId != null) {
            RongIMClient.getInstance().getLatestMessages(conversationType, targetId, 100, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> latest) {
                    for (int i = latest.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(latest.get(i).getSenderUserId(), RongIM.getInstance().getCurrentUserId())) {
                            onEventMainThread(latest.get(i));
                        } else {
                            onEventMainThread(new Event.OnReceiveMessageEvent(latest.get(i)));
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
            RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnReceiveMessageListener(receiveListener);
        super.onDestroyView();
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || conversationType == null || targetId == null) {
            return;
        }
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                input.setText("");
                onEventMainThread(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** A message this screen sent. */
    public void onEventMainThread(Message message) {
        adapter.add(new UIMessage(message));
    }

    /** A message of this conversation received from another user. */
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        adapter.add(new UIMessage(event.getMessage()));
    }
}
