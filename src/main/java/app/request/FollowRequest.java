package app.request;

public class FollowRequest {
}
