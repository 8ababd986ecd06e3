package app.request;

public class DiscountActivityRequest {
}
