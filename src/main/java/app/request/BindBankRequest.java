package app.request;

public class BindBankRequest {
}
