package base;

public class PageList<T> {
}
