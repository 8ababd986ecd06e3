/*
 * Carries a single token string, read and written through its getter and setter.
 */
package response;

public class TokenResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
