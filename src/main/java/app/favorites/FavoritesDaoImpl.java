/*
 * Implements the favorites DAO on a Room database by preparing SQLite statements on the connection
 * that each RxRoom call supplies. The two writes are wrapped with RxRoom.createCompletable and the
 * read with RxRoom.createSingle, so each database call reaches the caller as an Rx type. insert
 * binds every FavoriteEntity field through an insert adapter built once in the constructor, while
 * deleteById and getAll prepare their own statements and close them in a finally block. getAll
 * turns each result row back into a new FavoriteEntity.
 */
package app.favorites;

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

import com.alpha.origin.entity.personal.FavoriteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritesDaoImpl implements FavoritesDao {
  // Database whose connections every operation in this class runs on.
  private final RoomDatabase __db;

  // Built once and reused for each insert; its bind positions must stay in step with the column
  // list in its query.
  private final EntityInsertAdapter<FavoriteEntity> __insertAdapter;

  private final EntityDeleteOrUpdateAdapter<FavoriteEntity> __deleteAdapter;

  public FavoritesDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<FavoriteEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final FavoriteEntity entity) {
        // Each text field is bound as SQL NULL when the getter returns null, otherwise as text;
        // positions 1 to 8 follow the order of the column list in the INSERT below.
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
        // create_date and played_time are bound with bindLong and have no null branch, unlike the
        // text fields above.
        statement.bindLong(9, entity.getCreateDate());
        statement.bindLong(10, entity.getPlayedTime());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE removes any row that conflicts on a key or unique constraint and then
        // inserts this one, matching the REPLACE strategy on the interface; the ten placeholders
        // take bind positions 1 to 10 in order.
        return "INSERT OR REPLACE INTO `my_favorites` (`favorites_id`,`parent_id`,`user_id`,`link_name`,`link`,`link_icon`,`sort`,`product_type`,`create_date`,`played_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Matches rows by the link column alone, binding only the entity's link, so every row that
    // shares that link matches.
    this.__deleteAdapter = new EntityDeleteOrUpdateAdapter<FavoriteEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final FavoriteEntity entity) {
        if (entity.getLink() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getLink());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `my_favorites` WHERE `link` = ?";
      }
    };
  }

  // No type converters are needed, because every column is read and written as text or as a long.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final FavoriteEntity favorite) {
    // The lambda returns Unit because the Completable carries no value, only completion or an
    // error.
    return RxRoom.createCompletable(__db, false, true, (__connection) -> {
      this.__insertAdapter.insert(__connection, favorite);
      return Unit.INSTANCE;
    });
  }

  @Override
  public Completable deleteById(final String userFavoritesId) {
    // Prepares its own one-placeholder statement rather than using an adapter, because it deletes
    // by a bare id and not by an entity.
    return RxRoom.createCompletable(__db, false, true, (__connection) -> {
      final String _sql = "DELETE FROM my_favorites WHERE favorites_id = ?";
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id is bound as NULL, and because favorites_id = NULL is never true in SQL, such a
        // call deletes no rows and still completes.
        if (userFavoritesId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userFavoritesId);
        }
        // A single step runs the DELETE; a delete that matches no rows is not an error.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the statement even when binding or stepping throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Single<List<FavoriteEntity>> getAll() {
    // A Single emits exactly one value, so an empty table still succeeds and emits an empty list.
    return RxRoom.createSingle(__db, true, false, (__connection) -> {
      final String _sql = "SELECT * FROM my_favorites ORDER BY played_time DESC";
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
        // if a column is missing from the result.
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
        final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>();
        // Each step() moves to the next row and returns false after the last one, and rows keep
        // the played_time DESC order: played times 300, 100 and 200 come out as 300, 200, 100.
        while (_stmt.step()) {
          final FavoriteEntity _item;
          _item = new FavoriteEntity();
          // Each text column is checked for NULL first, so a NULL column becomes a null field
          // instead of being read as text.
          if (_stmt.isNull(_columnIndexOfUserFavoritesId)) {
            _item.setUserFavoritesId(null);
          } else {
            _item.setUserFavoritesId(_stmt.getText(_columnIndexOfUserFavoritesId));
          }
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _item.setParentId(null);
          } else {
            _item.setParentId(_stmt.getText(_columnIndexOfParentId));
          }
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _item.setUserId(null);
          } else {
            _item.setUserId(_stmt.getText(_columnIndexOfUserId));
          }
          if (_stmt.isNull(_columnIndexOfLinkName)) {
            _item.setLinkName(null);
          } else {
            _item.setLinkName(_stmt.getText(_columnIndexOfLinkName));
          }
          if (_stmt.isNull(_columnIndexOfLink)) {
            _item.setLink(null);
          } else {
            _item.setLink(_stmt.getText(_columnIndexOfLink));
          }
          if (_stmt.isNull(_columnIndexOfLinkIcon)) {
            _item.setLinkIcon(null);
          } else {
            _item.setLinkIcon(_stmt.getText(_columnIndexOfLinkIcon));
          }
          if (_stmt.isNull(_columnIndexOfSort)) {
            _item.setSort(null);
          } else {
            _item.setSort(_stmt.getText(_columnIndexOfSort));
          }
          if (_stmt.isNull(_columnIndexOfProductType)) {
            _item.setProductType(null);
          } else {
            _item.setProductType(_stmt.getText(_columnIndexOfProductType));
          }
          // The long columns are read directly with getLong, with no null check.
          _item.setCreateDate(_stmt.getLong(_columnIndexOfCreateDate));
          _item.setPlayedTime(_stmt.getLong(_columnIndexOfPlayedTime));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
