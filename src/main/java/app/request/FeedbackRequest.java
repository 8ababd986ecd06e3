/*
 * Carries one free-text content string through its getter and setter.
 */
package app.request;

public class FeedbackRequest {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
