/*
 * Describes the row Room stores in home_index: an int id, four lists that column-level converters
 * turn into text, a long time and a language string. HomeDaoImpl binds the getters on insert and,
 * on read, fills a new instance through the no-argument constructor and setters, so every
 * persisted field needs both accessors.
 */
package app.home.store;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.alpha.origin.storage.convert.BannerLocalEntityListConvert;
import com.alpha.origin.storage.convert.ChessLocalEntityListConvert;
import com.alpha.origin.storage.convert.HomePrizeEntityListConvert;
import com.alpha.origin.storage.convert.HotLocalEntityListConvert;

import java.util.List;

@Entity(tableName = "home_index")
public class HomeIndexEntity {

    /**
     * The primary key defaults to 0, so an entity inserted without setId is stored under id 0 and
     * replaces any row already there.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id = 0;

    /**
     * Each list column names its own converter; the list is stored as that converter's text, or as
     * NULL when the text is null.
     */
    @ColumnInfo(name = "banner")
    @TypeConverters(BannerLocalEntityListConvert.class)
    private List<BannerItem> banners;

    @ColumnInfo(name = "lottery")
    @TypeConverters(HotLocalEntityListConvert.class)
    private List<HotItem> lotteries;

    @ColumnInfo(name = "prize")
    @TypeConverters(HomePrizeEntityListConvert.class)
    private List<Object> prizes;

    @ColumnInfo(name = "platforms")
    @TypeConverters(ChessLocalEntityListConvert.class)
    private List<ChessItem> platforms;

    /**
     * A primitive, so it is never null; a NULL column comes back as 0.
     */
    @ColumnInfo(name = "time")
    private long time;

    @ColumnInfo(name = "language")
    private String language;

    public List<BannerItem> getBanners() {
        return banners;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public List<HotItem> getLotteries() {
        return lotteries;
    }

    public List<ChessItem> getPlatforms() {
        return platforms;
    }

    public List<Object> getPrizes() {
        return prizes;
    }

    public long getTime() {
        return time;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLotteries(List<HotItem> lotteries) {
        this.lotteries = lotteries;
    }

    public void setPlatforms(List<ChessItem> platforms) {
        this.platforms = platforms;
    }

    public void setPrizes(List<Object> prizes) {
        this.prizes = prizes;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
