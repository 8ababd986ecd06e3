package app.request;

public class IdRequest {
}
