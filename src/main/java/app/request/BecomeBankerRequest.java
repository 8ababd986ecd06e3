/*
 * No fields or methods are declared, so it carries nothing.
 */
package app.request;

public class BecomeBankerRequest {
}
