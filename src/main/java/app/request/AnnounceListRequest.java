/*
 * Has no fields; BetListRequest extends it and adds nothing from it.
 */
package app.request;

public class AnnounceListRequest {
}
