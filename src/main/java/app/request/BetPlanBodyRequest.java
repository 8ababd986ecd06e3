/*
 * An empty class; its instances carry no fields or data.
 */
package app.request;

public class BetPlanBodyRequest {
}
