/*
 * A title and text pair with plain getters and setters, and either may be null until set.
 */
package com.alpha.origin.entity.agent;

/** One section of the operator's agent explanation: its title and text. */
public class AgentDescription {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The text is stored as given, with no formatting applied here.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
