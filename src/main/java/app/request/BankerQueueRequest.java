/*
 * Declares nothing; an instance of it holds no data.
 */
package app.request;

public class BankerQueueRequest {
}
