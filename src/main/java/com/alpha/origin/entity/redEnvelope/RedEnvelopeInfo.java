package com.alpha.origin.entity.redEnvelope;

/**
 * A red-envelope war room of the lobby: its title, notice and icon.
 */
public class RedEnvelopeInfo {
    private String id;
    private String title;
    private String notice;
    private String icon;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNotice() {
        return notice;
    }

    public String getIcon() {
        return icon;
    }
}
