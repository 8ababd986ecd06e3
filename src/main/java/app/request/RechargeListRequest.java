package app.request;

public class RechargeListRequest {
}
