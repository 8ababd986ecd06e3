package app.request;

/** Body of the help-centre essay list query: type "01" help, "03" others; page and page length. */
public class HelpListRequest extends ListPageRequest {
}
