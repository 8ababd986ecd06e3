package app.request;

public class HbGameRequest {
}
