/*
 * Maps one row of the notice table: a text id, the notice items stored as converted text in the
 * list column, a count, a time and a language. HomeDaoImpl binds the getters on insert and uses
 * the no-argument constructor and setters when reading a row by id.
 */
package app.home.store;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.alpha.origin.storage.convert.NoticeLocalEntityListConvert;

import java.util.List;

@Entity(tableName = "notice")
public class NoticeEntity {

    /**
     * The primary key: inserting a second notice with an equal id replaces the first, and
     * selectNoticeById finds at most one row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String id = "";

    @ColumnInfo(name = "list")
    @TypeConverters(NoticeLocalEntityListConvert.class)
    private List<NoticeItem> items;

    @ColumnInfo(name = "total")
    private int total;

    @ColumnInfo(name = "time")
    private long time;

    @ColumnInfo(name = "language")
    private String language;

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public List<NoticeItem> getItems() {
        return items;
    }

    public long getTime() {
        return time;
    }

    public int getTotal() {
        return total;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setItems(List<NoticeItem> items) {
        this.items = items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
