package app.request;

public class TransformRequest {
}
