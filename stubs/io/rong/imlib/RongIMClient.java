package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Stand-in for the Rong Cloud IM SDK client (not served by any registry), written from the app's
 * callers. Instead of a connection to the vendor's IM servers it is a small IM inside this
 * process: init takes the app key; connect accepts any non-empty token (the one the app's server
 * hands out) once initialised, and the token names the current user: its part before "@" (the
 * member's user id, as the app addresses private chats), or the whole token when it has none. It
 * keeps conversations and messages in memory, counts unread messages per conversation, joins and
 * quits chat rooms, and delivers each sent message to the registered receive listeners and unread
 * observers. A chat room's conversation is one for all its members; a private one is each member's
 * own: a private message is kept in the sender's conversation with the receiver and, as received,
 * in the receiver's conversation with the sender (its target id the sender's), and that received
 * copy is what is delivered. Results reach the callbacks on the main thread.
 */
public class RongIMClient {

    /** Failures reported to the callbacks; the values are this stand-in's own codes. */
    public enum ErrorCode {
        NOT_INIT(1, "未初始化"),
        TOKEN_INCORRECT(2, "令牌无效"),
        NOT_CONNECTED(3, "未连接"),
        PARAMETER_ERROR(4, "参数错误"),
        NOT_IN_CHATROOM(5, "不在聊天室中");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        /** Called with the id of the connected user. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left messages still to come in this batch (always 0 here)
         * @return true when the listener handled the message
         */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final Set<String> joinedChatRooms = new HashSet<>();
    private final List<OnReceiveMessageListener> receiveListeners = new ArrayList<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private Context application;
    private String appKey;
    private String currentUserId;
    private int lastMessageId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the app key. The IM keeps its state in the app's memory, so the first init of an app
     * (a new application object) starts from nothing kept: no user, conversations or listeners.
     */
    public static void init(Context context, String appKey) {
        synchronized (INSTANCE) {
            if (INSTANCE.application != context.getApplicationContext()) {
                INSTANCE.application = context.getApplicationContext();
                INSTANCE.currentUserId = null;
                INSTANCE.conversations.clear();
                INSTANCE.messages.clear();
                INSTANCE.joinedChatRooms.clear();
                INSTANCE.receiveListeners.clear();
                INSTANCE.unreadObservers.clear();
            }
            INSTANCE.appKey = appKey;
        }
    }

    /**
     * An empty token, or a connect before init, fails through onError. The unread observers are
     * told the counts of the user now connected.
     */
    public static void connect(String token, ConnectCallback callback) {
        final ErrorCode error;
        synchronized (INSTANCE) {
            if (TextUtils.isEmpty(INSTANCE.appKey)) {
                error = ErrorCode.NOT_INIT;
            } else if (TextUtils.isEmpty(token)) {
                error = ErrorCode.TOKEN_INCORRECT;
            } else {
                error = null;
                INSTANCE.currentUserId = token.contains("@") ? token.substring(0, token.indexOf('@')) : token;
            }
        }
        if (error == null) {
            INSTANCE.notifyUnreadObservers();
        }
        if (callback != null) {
            String userId = INSTANCE.getCurrentUserId();
            INSTANCE.mainHandler.post(() -> {
                if (error == null) {
                    callback.onSuccess(userId);
                } else {
                    callback.onError(error);
                }
            });
        }
    }

    public synchronized void disconnect() {
        currentUserId = null;
        joinedChatRooms.clear();
    }

    public synchronized boolean isConnected() {
        return currentUserId != null;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Joins a chat room; defMessageCount (how much history to fetch) has nothing to fetch here. */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        ErrorCode error;
        synchronized (this) {
            error = checkConnected(roomId);
            if (error == null) {
                joinedChatRooms.add(roomId);
                conversation(Conversation.ConversationType.CHATROOM, roomId);
            }
        }
        reportOperation(callback, error);
    }

    /** Leaves a chat room; its messages are dropped, as a chat room keeps no history for leavers. */
    public void quitChatRoom(String roomId, OperationCallback callback) {
        ErrorCode error;
        synchronized (this) {
            error = checkConnected(roomId);
            if (error == null) {
                joinedChatRooms.remove(roomId);
                String key = key(Conversation.ConversationType.CHATROOM, roomId);
                conversations.remove(key);
                messages.remove(key);
            }
        }
        reportOperation(callback, error);
        notifyUnreadObservers();
    }

    public synchronized void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.add(listener);
    }

    public synchronized void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    /**
     * Stores the message in its conversation as sent by the current user and delivers it. A chat
     * room message needs the room to be joined.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are never read here, so nothing is pushed. In the Rong Cloud
        // SDK they give the text and extra data of the remote push notification sent to a receiver
        // who is offline.
        ErrorCode error;
        Message received = null;
        synchronized (this) {
            error = checkConnected(message.getTargetId());
            if (error == null && message.getConversationType() == Conversation.ConversationType.CHATROOM
                    && !joinedChatRooms.contains(message.getTargetId())) {
                error = ErrorCode.NOT_IN_CHATROOM;
            }
            if (error == null) {
                message.setMessageId(++lastMessageId);
                message.setUId(UUID.randomUUID().toString());
                message.setSenderUserId(currentUserId);
                message.setSentTime(System.currentTimeMillis());
                conversation(message.getConversationType(), message.getTargetId());
                messages.get(key(message.getConversationType(), message.getTargetId())).add(message);
                if (message.getConversationType() != Conversation.ConversationType.CHATROOM
                        && !message.getTargetId().equals(currentUserId)) {
                    received = Message.obtain(currentUserId, message.getConversationType(), message.getContent());
                    received.setMessageId(++lastMessageId);
                    received.setUId(message.getUId());
                    received.setSenderUserId(currentUserId);
                    received.setSentTime(message.getSentTime());
                    String key = message.getTargetId() + "|" + message.getConversationType().getName() + "/" + currentUserId;
                    Conversation conversation = conversations.get(key);
                    if (conversation == null) {
                        conversation = new Conversation(message.getConversationType(), currentUserId);
                        conversations.put(key, conversation);
                        messages.put(key, new ArrayList<>());
                    }
                    conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                    messages.get(key).add(received);
                }
            }
        }
        final ErrorCode result = error;
        final Message delivered = received == null ? message : received;
        mainHandler.post(() -> {
            if (result != null) {
                if (callback != null) {
                    callback.onError(message, result);
                }
                return;
            }
            if (callback != null) {
                callback.onAttached(message);
                callback.onSuccess(message);
            }
            deliver(delivered);
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setUnreadMessageCount(0);
            }
        }
        reportResult(callback, true);
        notifyUnreadObservers();
    }

    /** Deletes the messages with these local ids from whichever conversations hold them. */
    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (List<Message> list : messages.values()) {
                for (int id : messageIds) {
                    list.removeIf(m -> m.getMessageId() == id);
                }
            }
        }
        reportResult(callback, true);
    }

    /** Deletes these messages, matched by uid, from the stored copy of one conversation. */
    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] toDelete, OperationCallback callback) {
        synchronized (this) {
            List<Message> list = messages.get(key(type, targetId));
            if (list != null) {
                for (Message gone : toDelete) {
                    list.removeIf(m -> m.getUId() != null && m.getUId().equals(gone.getUId()));
                }
            }
        }
        // Success is always reported here, even when no conversation matches or no message is
        // removed. The Rong Cloud SDK's call instead deletes the messages from the history kept on
        // its servers.
        reportOperation(callback, null);
    }

    /** The latest count messages kept in the current user's conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> latest = new ArrayList<>();
        synchronized (this) {
            List<Message> kept = messages.getOrDefault(key(type, targetId), new ArrayList<>());
            for (int i = kept.size() - 1; i >= 0 && latest.size() < count; i--) {
                latest.add(kept.get(i));
            }
        }
        reportResult(callback, latest);
    }

    /** Registers the observer and tells it the current count at once. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        synchronized (this) {
            unreadObservers.put(observer, types);
        }
        notifyUnreadObservers();
    }

    public synchronized void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    /**
     * A message from another user counts as unread until its conversation is cleared (a private
     * one was counted in the receiver's conversation when it was sent).
     */
    private void deliver(Message message) {
        List<OnReceiveMessageListener> listeners;
        synchronized (this) {
            Conversation conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
            if (conversation != null && message.getConversationType() == Conversation.ConversationType.CHATROOM
                    && !TextUtils.equals(message.getSenderUserId(), currentUserId)) {
                conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            }
            listeners = new ArrayList<>(receiveListeners);
        }
        for (OnReceiveMessageListener listener : listeners) {
            listener.onReceived(message, 0);
        }
        notifyUnreadObservers();
    }

    private void notifyUnreadObservers() {
        mainHandler.post(() -> {
            Map<IUnReadMessageObserver, Integer> counts = new LinkedHashMap<>();
            synchronized (this) {
                for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : unreadObservers.entrySet()) {
                    List<Conversation.ConversationType> types = Arrays.asList(entry.getValue());
                    int count = 0;
                    for (Map.Entry<String, Conversation> conversation : conversations.entrySet()) {
                        if (types.contains(conversation.getValue().getConversationType())
                                && conversation.getKey().startsWith(key(conversation.getValue().getConversationType(), ""))) {
                            count += conversation.getValue().getUnreadMessageCount();
                        }
                    }
                    counts.put(entry.getKey(), count);
                }
            }
            for (Map.Entry<IUnReadMessageObserver, Integer> entry : counts.entrySet()) {
                entry.getKey().onCountChanged(entry.getValue());
            }
        });
    }

    private ErrorCode checkConnected(String targetId) {
        if (currentUserId == null) {
            return ErrorCode.NOT_CONNECTED;
        }
        return TextUtils.isEmpty(targetId) ? ErrorCode.PARAMETER_ERROR : null;
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key, conversation);
            messages.put(key, new ArrayList<>());
        }
        return conversation;
    }

    /** A chat room's conversation is shared; any other is the current user's own. */
    private String key(Conversation.ConversationType type, String targetId) {
        String owner = type == Conversation.ConversationType.CHATROOM ? "" : currentUserId + "|";
        return owner + type.getName() + "/" + targetId;
    }

    private void reportOperation(OperationCallback callback, ErrorCode error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onError(error);
            }
        });
    }

    private <T> void reportResult(ResultCallback<T> callback, T value) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(value));
        }
    }
}
