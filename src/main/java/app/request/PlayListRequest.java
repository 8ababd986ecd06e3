package app.request;

public class PlayListRequest {
}
