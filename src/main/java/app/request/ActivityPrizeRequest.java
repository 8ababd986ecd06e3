/*
 * Declares nothing, so every instance holds no data at all.
 */
package app.request;

public class ActivityPrizeRequest {
}
