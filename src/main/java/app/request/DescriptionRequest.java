package app.request;

public class DescriptionRequest {
}
