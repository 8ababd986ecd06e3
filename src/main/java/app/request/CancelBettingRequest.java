/*
 * An empty class, so every instance carries no data.
 */
package app.request;

public class CancelBettingRequest {
}
