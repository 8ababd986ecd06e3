package app.request;

public class ResetPasswordRequest {
}
