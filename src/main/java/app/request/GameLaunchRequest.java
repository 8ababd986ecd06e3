/*
 * Pairs a platform id with a game id; both are plain strings that stay null until set and are not
 * checked here.
 */
package app.request;

public class GameLaunchRequest {
    private String platformId;
    private String gameId;

    public String getPlatformId() {
        return platformId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
