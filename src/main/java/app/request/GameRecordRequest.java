package app.request;

public class GameRecordRequest {
}
