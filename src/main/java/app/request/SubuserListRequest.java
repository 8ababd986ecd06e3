package app.request;

public class SubuserListRequest {
}
