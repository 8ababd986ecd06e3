/*
 * Declares no fields or methods, so an instance holds no data.
 */
package app.request;

public class DictItemRequest {
}
