/*
 * Bundles a CodeUrlInfo servicer with a language string and a long time, each with a getter and
 * setter. Nothing here links time to language or refreshes either.
 */
package com.alpha.origin.entity.homepage;

public class QrsAndServicesEntity {
    private CodeUrlInfo servicer;
    private String language;
    private long time;

    public CodeUrlInfo getServicer() {
        return servicer;
    }

    public String getLanguage() {
        return language;
    }

    public long getTime() {
        return time;
    }

    public void setServicer(CodeUrlInfo servicer) {
        this.servicer = servicer;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
