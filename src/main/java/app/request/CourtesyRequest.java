package app.request;

public class CourtesyRequest {
}
