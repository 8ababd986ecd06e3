package app.request;

public class SubuserReportRequest {
}
