package app.request;

public class ChatRoomIdRequest {
}
