package app.request;

public class ListPageRequest {
}
