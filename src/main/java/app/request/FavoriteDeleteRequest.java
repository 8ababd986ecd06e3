/*
 * Has no fields or methods, so an instance holds nothing.
 */
package app.request;

public class FavoriteDeleteRequest {
}
