package app.request;

/** The body of the next level's reports: the page and the time range. */
public class TeamSubuserRequest extends TimeRangePage {
}
