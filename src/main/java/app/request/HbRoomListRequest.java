package app.request;

public class HbRoomListRequest {
}
