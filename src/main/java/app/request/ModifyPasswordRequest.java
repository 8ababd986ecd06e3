package app.request;

public class ModifyPasswordRequest {
}
