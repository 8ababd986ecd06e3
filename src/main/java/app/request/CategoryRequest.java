package app.request;

public class CategoryRequest {
}
