/*
 * Filters incoming chat messages in a RongIM conversation screen. A text message whose JSON extra
 * has type "100" and a messageUId is not shown; instead, it and the earlier message carrying that
 * uid are deleted locally and remotely. Both onEventMainThread overloads parse the extra with the
 * inherited gson and pass everything else to the superclass. Only the Message overload also drops
 * text messages with empty content.
 */
package com.alpha.common.ui.fragment.chat;

import android.text.TextUtils;

import com.alpha.origin.entity.chat.MessageExtra;
import com.google.gson.JsonSyntaxException;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import event.DeleteMsgEvent;

import org.greenrobot.eventbus.EventBus;

public class RecallMessageChatFragment extends ConversationFragment {

    @Override
    public void onEventMainThread(final Message message) {
        // Only text messages carry the extra checked here; other content goes straight to the
        // superclass.
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            if (!TextUtils.isEmpty(textMessage.getExtra())) {
                try {
                    MessageExtra extra = gson.fromJson(textMessage.getExtra(), MessageExtra.class);
                    if (extra != null && !TextUtils.isEmpty(extra.getType())) {
                        String type = extra.getType();
                        switch (type) {
                            case "100":
                                if (!TextUtils.isEmpty(extra.getMessageUId())) {
                                    deleteMessagesByUid(message, extra.getMessageUId());
                                }
                                // Returning skips super, so the triggering message is never added
                                // to the list, even when it has no uid.
                                return;
                            default:
                                break;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            TextMessage msg = (TextMessage) message.getContent();
            // Text with empty content is dropped here; the receive-event overload has no such
            // check.
            if (TextUtils.isEmpty(msg.getContent())) {
                return;
            }
        }
        super.onEventMainThread(message);
    }

    @Override
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        Message message = event.getMessage();
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            if (!TextUtils.isEmpty(textMessage.getExtra())) {
                try {
                    MessageExtra extra = gson.fromJson(textMessage.getExtra(), MessageExtra.class);
                    if (extra != null && !TextUtils.isEmpty(extra.getType())) {
                        String type = extra.getType();
                        switch (type) {
                            case "100":
                                if (!TextUtils.isEmpty(extra.getMessageUId())) {
                                    deleteMessagesByUid(message, extra.getMessageUId());
                                }
                                return;
                            default:
                                break;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onEventMainThread(event);
    }


    /**
     * Looks up the adapter item whose UId equals uid, then deletes the incoming message together
     * with that item. Example: a match gives the array [incoming, old]; no match gives [incoming]
     * alone. Both the local and remote deletes are skipped when the conversation type or target id
     * is null.
     */
    private void deleteMessagesByUid(final Message message, final String uid) {
        Message oldMessage = null;
        for (int i = 0; i < getMessageAdapter().getCount(); i++) {
            // Stops at the first match, so only the earliest adapter entry with that uid is
            // removed.
            if (uid.equals(getMessageAdapter().getItem(i).getUId())) {
                oldMessage = getMessageAdapter().getItem(i).getMessage();
                break;
            }
        }
        Message[] messages = new Message[oldMessage==null?1:2];
        messages[0] = message;
        if (oldMessage != null) {
            messages[1] = oldMessage;
        }
        if (message.getConversationType() != null
                && message.getTargetId() != null) {
            int[] ids = new int[messages.length];
            for (int i = 0; i < messages.length; i++) {
                ids[i] = messages[i].getMessageId();
            }
            RongIM.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // Posted only after a successful local delete; errors are ignored.
                    EventBus.getDefault().post(new DeleteMsgEvent());
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
            // Remote deletion is sent without a callback, so its outcome is never observed.
            RongIM.getInstance().deleteRemoteMessages(message.getConversationType(),
                    message.getTargetId(),
                    messages, null);
        }
    }




}
