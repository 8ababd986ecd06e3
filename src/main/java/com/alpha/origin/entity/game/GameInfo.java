/*
 * Describes one game within a platform: id, name, its platform's id and code, terminal, type code
 * and icon as strings, plus an addFavorite flag. It extends JsonParcelable with a CREATOR for this
 * class, and PlatformInfo and GameListResult hold it in their game lists.
 */
package com.alpha.origin.entity.game;

import com.alpha.origin.entity.JsonParcelable;

public class GameInfo extends JsonParcelable {
    /**
     * The class literal must match GameInfo so the helper builds this type.
     */
    public static final Creator<GameInfo> CREATOR = creator(GameInfo.class);

    private String gameId;
    private String gameName;
    private String platformId;
    private String platformCode;
    private String gameTerminal;
    private String typeCode;
    private String gameIcon;
    /**
     * A primitive boolean, so it reads false when never set, which cannot be told apart from an
     * explicit false.
     */
    private boolean addFavorite;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getGameTerminal() {
        return gameTerminal;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public boolean getAddFavorite() {
        return addFavorite;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setGameTerminal(String gameTerminal) {
        this.gameTerminal = gameTerminal;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setAddFavorite(boolean addFavorite) {
        this.addFavorite = addFavorite;
    }
}
