package app.request;

public class OpenCodeRequest {
}
