/*
 * Declares the verify.SmsResult type, with no fields or methods.
 */
package verify;

public class SmsResult {
}
