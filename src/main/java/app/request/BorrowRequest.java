/*
 * Declares no fields or methods; instances carry no data.
 */
package app.request;

public class BorrowRequest {
}
