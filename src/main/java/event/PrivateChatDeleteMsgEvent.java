package event;

/** Posted when a private chat message was recalled or deleted. */
public class PrivateChatDeleteMsgEvent {
}
