package app.request;

public class BettingIdRequest {
}
