package app.request;

public class ActivityCourtesyRequest {
}
