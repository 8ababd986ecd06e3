package app.request;

public class RecordRequest {
}
