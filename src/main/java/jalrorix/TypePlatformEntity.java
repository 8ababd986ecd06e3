/*
 * Holds one cached platform row for Room, one field per column of type_platform, including the
 * platform's games as a list. The class-level @TypeConverters lets Room store that list in a
 * single TEXT column; the other fields map to columns directly, and their names must match the
 * CREATE TABLE text in PlatformDatabase_Impl.
 */
package jalrorix;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.storage.convert.GameListLocalEntityListConvert;

import java.util.List;

/**
 * One platform of a platform type (chess, casino, e-games ...) cached locally for signed-in users;
 * children holds its games as one JSON text column (GameListLocalEntityListConvert).
 */
@Entity(tableName = "type_platform")
@TypeConverters(GameListLocalEntityListConvert.class)
public class TypePlatformEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "platform_id")
    private String platformId = "";

    @ColumnInfo(name = "platform_status")
    private String platformStatus;

    @ColumnInfo(name = "platform_en_name")
    private String platformEnName;

    @ColumnInfo(name = "type_name")
    private String typeName;

    @ColumnInfo(name = "code")
    private String code;

    /**
     * Written and read whole through GameListLocalEntityListConvert, so changing one game means
     * saving the entire list again, and SQL cannot query the games one by one.
     */
    @ColumnInfo(name = "children")
    private List<GameInfo> children;

    @ColumnInfo(name = "app_icon")
    private String appIcon;

    @ColumnInfo(name = "type")
    private String type;

    /**
     * Primitive long, hence the NOT NULL column; unset means 0.
     */
    @ColumnInfo(name = "time")
    private long time;

    @ColumnInfo(name = "language")
    private String language;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformStatus() {
        return platformStatus;
    }

    public void setPlatformStatus(String platformStatus) {
        this.platformStatus = platformStatus;
    }

    public String getPlatformEnName() {
        return platformEnName;
    }

    public void setPlatformEnName(String platformEnName) {
        this.platformEnName = platformEnName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so changes made to it change this entity.
     */
    public List<GameInfo> getChildren() {
        return children;
    }

    public void setChildren(List<GameInfo> children) {
        this.children = children;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
