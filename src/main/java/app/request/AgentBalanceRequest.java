package app.request;

/** The body of the subordinates' balance changes: the page and the time range. */
public class AgentBalanceRequest extends TimeRangePage {
}
