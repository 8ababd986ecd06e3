package app.request;

public class LotteryDetailRequest {
}
