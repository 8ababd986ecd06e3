package app.request;

public class DiscountListRequest {
}
