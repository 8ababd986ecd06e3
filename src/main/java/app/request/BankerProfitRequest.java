/*
 * An empty class whose instances carry no fields at all.
 */
package app.request;

public class BankerProfitRequest {
}
