package io.rong.imlib.model;

/**
 * Stand-in for the Rong Cloud IM SDK's conversation model (not served by any registry), written
 * from the app's callers: they use the conversation types and their names. The in-process IM of
 * {@link io.rong.imlib.RongIMClient} keeps one Conversation per type and target id with its unread
 * count.
 */
public class Conversation {

    /** The kinds of conversation the app opens; the name is the path segment of a conversation uri. */
    public enum ConversationType {
        /**
         * Only two types exist in this stub, while the SDK's ConversationType has more, such as
         * group and system, and each also has a number from getValue().
         */
        PRIVATE("private"),
        CHATROOM("chatroom");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
