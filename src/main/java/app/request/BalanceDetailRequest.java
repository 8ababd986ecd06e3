/*
 * Declares no fields or methods, so instances carry no data.
 */
package app.request;

public class BalanceDetailRequest {
}
