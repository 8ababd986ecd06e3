package app.request;

public class NetworkListRequest {
}
