package app.request;

public class PayPasswordRequest {
}
