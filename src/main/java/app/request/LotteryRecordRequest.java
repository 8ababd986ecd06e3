package app.request;

/** A page request (type, 1-based current page, page size) under the name the record lists use. */
public class LotteryRecordRequest extends ListPageRequest {
}
