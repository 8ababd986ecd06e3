/*
 * Holds one chatId string, which can be set but has no getter.
 */
package app.request;

/** The war room ("chatId") whose current envelope game is asked for. */
public class HbGameRequest {
    private String chatId;

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
