package app.request;

public class RoomPasswordRequest {
}
