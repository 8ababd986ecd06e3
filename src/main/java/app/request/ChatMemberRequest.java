package app.request;

/**
 * A chat room member request: the room's ids and the user, as ChatRoomIdRequest holds them.
 */
public class ChatMemberRequest extends ChatRoomIdRequest {
}
