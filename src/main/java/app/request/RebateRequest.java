package app.request;

public class RebateRequest {
}
