/*
 * Read-only pair of strings with no setters; both stay null until filled from outside.
 */
package com.alpha.origin.entity.chat;

/** A customer-service entry: its name and the link that opens it. */
public class CustomerService {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
