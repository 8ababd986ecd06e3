package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Stand-in for the Rong Cloud IM kit entry point (not served by any registry), written from the
 * app's callers. It reaches no IM server: every call goes to the in-process IM of
 * {@link RongIMClient}, which keeps conversations, messages and unread counts in memory.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private RongIM() {
    }

    public static void init(Context context, String appKey) {
        RongIMClient.init(context, appKey);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().deleteRemoteMessages(type, targetId, messages, callback);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        RongIMClient.getInstance().addUnReadMessageCountChangedObserver(observer, types);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        RongIMClient.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }
}
