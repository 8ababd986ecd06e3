package app.request;

public class YunXinPhoneRequest {
}
