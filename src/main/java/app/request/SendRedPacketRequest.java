package app.request;

public class SendRedPacketRequest {
}
