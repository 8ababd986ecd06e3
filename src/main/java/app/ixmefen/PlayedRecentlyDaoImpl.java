/*
 * Implements PlayedRecentlyDao over a RoomDatabase. insert binds an entity's ten fields into an
 * INSERT OR REPLACE statement, and loadRecent runs the newest-first SELECT and maps each row back
 * into a PlayedRecentlyEntity. Both are wrapped by RxRoom, so the SQL runs only when the returned
 * Completable or Single is subscribed, and any exception arrives through it as an error. Column
 * names, bind positions and the entity's getters and setters must all agree: text columns map to
 * nullable strings, and the two time columns map to longs.
 */
package app.ixmefen;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.alpha.origin.entity.personal.PlayedRecentlyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Room DAO implementation. The column lists in the SQL and the bind and read code must stay in
 * step with the played_recently table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayedRecentlyDaoImpl implements PlayedRecentlyDao {
  // Source of connections for both methods, and the only database state this DAO holds.
  private final RoomDatabase __db;

  private final EntityDeleteOrUpdateAdapter<PlayedRecentlyEntity> __deleteAdapterOfPlayedRecentlyEntity;

  // Used by insert. Its statement replaces any row that has the same favorites_id.
  private final EntityInsertAdapter<PlayedRecentlyEntity> __insertAdapterOfPlayedRecentlyEntity;

  // Both adapters are built once per DAO and reused for every statement.
  public PlayedRecentlyDaoImpl(@NonNull final RoomDatabase __db) {
    // The database is kept for the RxRoom calls, which take their connections from it.
    this.__db = __db;
    // Binds only the key column. The delete statement matches rows by favorites_id alone.
    this.__deleteAdapterOfPlayedRecentlyEntity = new EntityDeleteOrUpdateAdapter<PlayedRecentlyEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final PlayedRecentlyEntity entity) {
        if (entity.getUserFavoritesId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getUserFavoritesId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `played_recently` WHERE `favorites_id` = ?";
      }
    };
    // Bind indices are 1-based and must follow the column order in createQuery. Moving a column in
    // one place but not the other stores values in the wrong fields.
    this.__insertAdapterOfPlayedRecentlyEntity = new EntityInsertAdapter<PlayedRecentlyEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final PlayedRecentlyEntity entity) {
        // Every nullable string field follows the same pattern: null is bound as SQL NULL, and
        // anything else is bound as text at its column's position.
        if (entity.getUserFavoritesId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getUserFavoritesId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getParentId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUserId());
        }
        if (entity.getLinkName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLinkName());
        }
        if (entity.getLink() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLink());
        }
        if (entity.getLinkIcon() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getLinkIcon());
        }
        if (entity.getSort() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSort());
        }
        if (entity.getProductType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getProductType());
        }
        // create_date and played_time are primitive longs, so they are never bound as NULL.
        statement.bindLong(9, entity.getCreateDate());
        // loadRecent orders by played_time, so the value written here decides where the row
        // appears in the list.
        statement.bindLong(10, entity.getPlayedTime());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // On a key conflict, OR REPLACE deletes the existing row and inserts the new one, so every
        // column takes the new entity's values rather than keeping old ones.
        return "INSERT OR REPLACE INTO `played_recently` (`favorites_id`,`parent_id`,`user_id`,`link_name`,`link`,`link_icon`,`sort`,`product_type`,`create_date`,`played_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  // No type converters are needed, because every column is stored as text or a long.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final PlayedRecentlyEntity body) {
    // Write connection, run inside a transaction. The Completable completes once the row is
    // written.
    return RxRoom.createCompletable(__db, false, true, (__connection) -> {
      // Binds body and runs the statement on the connection RxRoom passes to the lambda. An
      // exception here becomes the Completable's error.
      __insertAdapterOfPlayedRecentlyEntity.insert(__connection, body);
      // The lambda has to return a value, and Unit.INSTANCE fills that slot. The Completable
      // carries no value.
      return Unit.INSTANCE;
    });
  }

  @Override
  public Single<List<PlayedRecentlyEntity>> loadRecent() {
    // This string is the SQL that actually runs here. The @Query text on the interface is not read
    // by this method.
    final String _sql = "SELECT * FROM played_recently  ORDER BY played_time DESC";
    // Read-only connection with no transaction.
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      // The statement is closed in the finally block even if a column lookup or a step throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, so the column order of SELECT * does not matter. A missing
        // column throws instead of reading the wrong field.
        final int _columnIndexOfUserFavoritesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorites_id");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfLinkName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link_name");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfLinkIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link_icon");
        final int _columnIndexOfSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort");
        final int _columnIndexOfProductType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_type");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_date");
        final int _columnIndexOfPlayedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "played_time");
        // Filled in the order the ORDER BY gives. Every row is loaded into memory before the
        // Single emits, because the query has no limit.
        final List<PlayedRecentlyEntity> _result = new ArrayList<PlayedRecentlyEntity>();
        // Each step yields one row. With no rows, the result stays an empty list.
        while (_stmt.step()) {
          final PlayedRecentlyEntity _item;
          // A new entity is built for each row and filled through setters, so the entity needs a
          // no-argument constructor and one setter per column.
          _item = new PlayedRecentlyEntity();
          // Each text column repeats the same two steps: check for NULL, then read with getText.
          final String _tmpUserFavoritesId;
          // A NULL text column becomes a null field, not an empty string.
          if (_stmt.isNull(_columnIndexOfUserFavoritesId)) {
            _tmpUserFavoritesId = null;
          } else {
            _tmpUserFavoritesId = _stmt.getText(_columnIndexOfUserFavoritesId);
          }
          // The setters run in column order, but that order carries no meaning, because each value
          // comes from its own looked-up index.
          _item.setUserFavoritesId(_tmpUserFavoritesId);
          final String _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId);
          }
          _item.setParentId(_tmpParentId);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          _item.setUserId(_tmpUserId);
          final String _tmpLinkName;
          if (_stmt.isNull(_columnIndexOfLinkName)) {
            _tmpLinkName = null;
          } else {
            _tmpLinkName = _stmt.getText(_columnIndexOfLinkName);
          }
          _item.setLinkName(_tmpLinkName);
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          _item.setLink(_tmpLink);
          final String _tmpLinkIcon;
          if (_stmt.isNull(_columnIndexOfLinkIcon)) {
            _tmpLinkIcon = null;
          } else {
            _tmpLinkIcon = _stmt.getText(_columnIndexOfLinkIcon);
          }
          _item.setLinkIcon(_tmpLinkIcon);
          final String _tmpSort;
          if (_stmt.isNull(_columnIndexOfSort)) {
            _tmpSort = null;
          } else {
            _tmpSort = _stmt.getText(_columnIndexOfSort);
          }
          _item.setSort(_tmpSort);
          final String _tmpProductType;
          if (_stmt.isNull(_columnIndexOfProductType)) {
            _tmpProductType = null;
          } else {
            _tmpProductType = _stmt.getText(_columnIndexOfProductType);
          }
          _item.setProductType(_tmpProductType);
          final long _tmpCreateDate;
          // A NULL in a long column reads as 0.
          _tmpCreateDate = _stmt.getLong(_columnIndexOfCreateDate);
          _item.setCreateDate(_tmpCreateDate);
          final long _tmpPlayedTime;
          // played_time is read back as the long bound in insert, and it is the value the ORDER BY
          // sorted on.
          _tmpPlayedTime = _stmt.getLong(_columnIndexOfPlayedTime);
          _item.setPlayedTime(_tmpPlayedTime);
          _result.add(_item);
        }
        // The Single emits exactly this one list, then completes.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
