package app.request;

public class FeedbackRequest {
}
