package app.request;

public class AddSubuserRequest {
}
