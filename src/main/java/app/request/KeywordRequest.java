/*
 * Declares no fields or methods, so an instance carries no data.
 */
package app.request;

public class KeywordRequest {
}
