/*
 * Holds one cached game row for Room, one field per column of platform_game, read and written
 * through the getters and setters. Room fills it from query results and binds it when saving;
 * every @ColumnInfo name must match the CREATE TABLE text in PlatformDatabase_Impl, since that
 * text is what builds the table.
 */
package jalrorix;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One game of a platform cached locally (table platform_game), looked up by type_code.
 */
@Entity(tableName = "platform_game")
public class PlatformGameEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "game_id")
    private String gameId = "";

    /**
     * A plain text column with no foreign key to type_platform.
     */
    @ColumnInfo(name = "platform_id")
    private String platformId;

    @ColumnInfo(name = "game_name")
    private String gameName;

    @ColumnInfo(name = "game_code")
    private String gameCode;

    @ColumnInfo(name = "game_icon")
    private String gameIcon;

    @ColumnInfo(name = "game_status")
    private String gameStatus;

    /**
     * Stored as text, so any SQL ordering on it compares strings: "10" sorts before "9".
     */
    @ColumnInfo(name = "game_sort")
    private String gameSort;

    @ColumnInfo(name = "game_type")
    private String gameType;

    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "game_terminal")
    private String gameTerminal;

    @ColumnInfo(name = "platform_code")
    private String platformCode;

    @ColumnInfo(name = "type_code")
    private String typeCode;

    /**
     * A primitive long, so the column is NOT NULL and an unset time is stored as 0.
     */
    @ColumnInfo(name = "time")
    private long time;

    @ColumnInfo(name = "language")
    private String language;

    /**
     * Room reaches the private fields only through these getter and setter pairs, so each column
     * needs both.
     */
    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
    }

    public String getGameSort() {
        return gameSort;
    }

    public void setGameSort(String gameSort) {
        this.gameSort = gameSort;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGameTerminal() {
        return gameTerminal;
    }

    public void setGameTerminal(String gameTerminal) {
        this.gameTerminal = gameTerminal;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
