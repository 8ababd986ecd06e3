/*
 * Has no fields or methods, so an instance carries no data.
 */
package app.request;

public class AccountBindRequest {
}
