/*
 * Declares no fields; PageRequest extends it and adds the page number and size.
 */
package app.request;

public class SubuserIncomeRequest {
}
