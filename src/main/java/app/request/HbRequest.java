package app.request;

public class HbRequest {
}
