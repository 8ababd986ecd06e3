package app.request;

public class UserMessageRequest {
}
