/*
 * Has no fields or methods, so an instance holds nothing to send.
 */
package app.request;

public class GameSearchRequest {
}
