package app.request;

/** The body of a record list: the page and the time range. */
public class RecordRequest extends TimeRangePage {
}
