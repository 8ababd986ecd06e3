/*
 * Implements HomeDao against a Room database by preparing SQLite statements directly. The
 * constructor builds one insert adapter per table, and each adapter binds an entity's getters to
 * the numbered placeholders of an INSERT OR REPLACE statement. List-valued columns pass through
 * converter objects held as fields: they are turned into text on write and back into lists on
 * read. Writes run through RxRoom.createCompletable as non-read-only work inside a transaction,
 * and reads run through RxRoom.createSingle as read-only work without one. Each query closes its
 * statement in a finally block, so a failed step or mapping still releases it.
 */
package app.home.store;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.storage.convert.BannerLocalEntityListConvert;
import com.alpha.origin.storage.convert.ChessLocalEntityListConvert;
import com.alpha.origin.storage.convert.HomePrizeEntityListConvert;
import com.alpha.origin.storage.convert.HotLocalEntityListConvert;
import com.alpha.origin.storage.convert.NoticeLocalEntityListConvert;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class HomeDaoImpl implements HomeDao {
  /**
   * Database that RxRoom opens a connection on for every lambda below; it is set once in the
   * constructor.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call; each adapter is tied to one
   * table's column order.
   */
  private final EntityInsertAdapter<HomeIndexEntity> __insertAdapterOfHomeIndexEntity;

  private final EntityInsertAdapter<NoticeEntity> __insertAdapterOfNoticeEntity;

  private final EntityInsertAdapter<ConfigItem> __insertAdapterOfConfigItem;

  /**
   * Converter instances shared by the insert adapters and the read methods, so a list is written
   * and read back through the same object.
   */
  private final BannerLocalEntityListConvert __bannerLocalEntityListConvert = new BannerLocalEntityListConvert();

  private final HotLocalEntityListConvert __hotLocalEntityListConvert = new HotLocalEntityListConvert();

  private final HomePrizeEntityListConvert __homePrizeEntityListConvert = new HomePrizeEntityListConvert();

  private final ChessLocalEntityListConvert __chessLocalEntityListConvert = new ChessLocalEntityListConvert();

  private final NoticeLocalEntityListConvert __noticeLocalEntityListConvert = new NoticeLocalEntityListConvert();

  public HomeDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Placeholder numbers must follow the column list in createQuery: 1 id, 2 banner, 3 lottery, 4
    // prize, 5 platforms, 6 time, 7 language. Shifting one index would store a value in the wrong
    // column.
    this.__insertAdapterOfHomeIndexEntity = new EntityInsertAdapter<HomeIndexEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final HomeIndexEntity entity) {
        statement.bindLong(1, entity.getId());
        // Each list is turned into text before binding; when the converter returns null, the
        // column is bound to NULL instead of text.
        final String _tmp = __bannerLocalEntityListConvert.listToString(entity.getBanners());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        final String _tmp_1 = __hotLocalEntityListConvert.listToString(entity.getLotteries());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp_1);
        }
        final String _tmp_2 = __homePrizeEntityListConvert.listToString(entity.getPrizes());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmp_2);
        }
        final String _tmp_3 = __chessLocalEntityListConvert.listToString(entity.getPlatforms());
        if (_tmp_3 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_3);
        }
        statement.bindLong(6, entity.getTime());
        if (entity.getLanguage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getLanguage());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE removes a row whose id already exists and writes the new one, so inserting
        // twice with the default id 0 leaves one row holding the second entity's values.
        return "INSERT OR REPLACE INTO `home_index` (`id`,`banner`,`lottery`,`prize`,`platforms`,`time`,`language`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    // Binds 1 id, 2 list (the converted notice items), 3 total, 4 time and 5 language, matching
    // the column list of the notice insert.
    this.__insertAdapterOfNoticeEntity = new EntityInsertAdapter<NoticeEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final NoticeEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        final String _tmp = __noticeLocalEntityListConvert.listToString(entity.getItems());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        // total and time are primitives, so they are bound directly with no NULL branch.
        statement.bindLong(3, entity.getTotal());
        statement.bindLong(4, entity.getTime());
        if (entity.getLanguage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLanguage());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `notice` (`id`,`list`,`total`,`time`,`language`) VALUES (?,?,?,?,?)";
      }
    };
    // Binds key, value, remark and language to key_id, value, remark and language in that order;
    // every one is text and may be NULL.
    this.__insertAdapterOfConfigItem = new EntityInsertAdapter<ConfigItem>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final ConfigItem entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getValue());
        }
        if (entity.getRemark() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getRemark());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLanguage());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `system_config` (`key_id`,`value`,`remark`,`language`) VALUES (?,?,?,?)";
      }
    };
  }

  @Override
  public Completable insertHomeIndex(final HomeIndexEntity home) {
    // The flags mark this as a write, not read-only, run inside a transaction. Returning Unit only
    // satisfies the callback's return type.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __insertAdapterOfHomeIndexEntity.insert(_connection, home);
      return Unit.INSTANCE;
    });
  }

  @Override
  public Single<HomeIndexEntity> selectHomeIndex() {
    final String _sql = "SELECT * FROM home_index";
    // Read-only and outside a transaction. Column indexes are looked up by name before stepping,
    // so a table missing any of these columns throws before any row is read.
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBanners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "banner");
        final int _columnIndexOfLotteries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lottery");
        final int _columnIndexOfPrizes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prize");
        final int _columnIndexOfPlatforms = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "platforms");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final HomeIndexEntity _result;
        // Only one step is taken. With several rows only the first is mapped, and with none
        // _result stays null, which Room's Single reports as an EmptyResultSetException error
        // instead of emitting a value.
        if (_stmt.step()) {
          final List<BannerItem> _tmpBanners;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfBanners)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfBanners);
          }
          // A NULL column reaches the converter as null; the list it returns is applied below only
          // if it is non-null.
          _tmpBanners = __bannerLocalEntityListConvert.stringToList(_tmp);
          final List<HotItem> _tmpLotteries;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfLotteries)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLotteries);
          }
          _tmpLotteries = __hotLocalEntityListConvert.stringToList(_tmp_1);
          final List<Object> _tmpPrizes;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfPrizes)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfPrizes);
          }
          _tmpPrizes = __homePrizeEntityListConvert.stringToList(_tmp_2);
          final List<ChessItem> _tmpPlatforms;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfPlatforms)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfPlatforms);
          }
          _tmpPlatforms = __chessLocalEntityListConvert.stringToList(_tmp_3);
          _result = new HomeIndexEntity();
          final int _tmpId;
          // The stored integer is read as a long and narrowed to int to match the entity's id
          // field.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          // Setters run only for non-null lists, so a null conversion leaves the field at its
          // initial value, which is null for these fields.
          if (_tmpBanners != null) {
            _result.setBanners(_tmpBanners);
          }
          if (_tmpLotteries != null) {
            _result.setLotteries(_tmpLotteries);
          }
          if (_tmpPrizes != null) {
            _result.setPrizes(_tmpPrizes);
          }
          if (_tmpPlatforms != null) {
            _result.setPlatforms(_tmpPlatforms);
          }
          final long _tmpTime;
          // time is read with no NULL check; SQLite yields 0 when a NULL is read as an integer.
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          _result.setTime(_tmpTime);
          final String _tmpLanguage;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpLanguage = null;
          } else {
            _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.setLanguage(_tmpLanguage);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Completable clearHomeIndex() {
    // Deletes every home_index row in a write transaction; one step is enough because DELETE
    // returns no rows.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM home_index";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Completable insertNotice(final NoticeEntity notice) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      // Goes through the notice adapter, so an existing row with the same id is replaced.
      __insertAdapterOfNoticeEntity.insert(_connection, notice);
      return Unit.INSTANCE;
    });
  }

  @Override
  public Single<NoticeEntity> selectNoticeById(final String id) {
    final String _sql = "SELECT * FROM notice WHERE id = ?";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The single placeholder is bound before stepping. A null id binds NULL, and because id =
        // NULL is never true in SQL, no row is found and the Single errors as in selectHomeIndex.
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "list");
        final int _columnIndexOfTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final NoticeEntity _result;
        // id is the notice table's primary key, so at most one row can match and one step reads
        // it.
        if (_stmt.step()) {
          final List<NoticeItem> _tmpItems;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfItems)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfItems);
          }
          _tmpItems = __noticeLocalEntityListConvert.stringToList(_tmp);
          _result = new NoticeEntity();
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          _result.setId(_tmpId);
          if (_tmpItems != null) {
            _result.setItems(_tmpItems);
          }
          final int _tmpTotal;
          // total is stored as an integer and narrowed to int, while time stays a long.
          _tmpTotal = (int) (_stmt.getLong(_columnIndexOfTotal));
          _result.setTotal(_tmpTotal);
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          _result.setTime(_tmpTime);
          final String _tmpLanguage;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpLanguage = null;
          } else {
            _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.setLanguage(_tmpLanguage);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Completable deleteNoticeById(final String id) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM notice WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, which matches nothing, so no row is removed and the Completable
        // still completes.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Completable insertSystemConfig(final ConfigItem config) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      // Uses the system_config adapter's INSERT OR REPLACE, so a row that clashes on a unique
      // column is replaced rather than rejected.
      __insertAdapterOfConfigItem.insert(_connection, config);
      return Unit.INSTANCE;
    });
  }

  @Override
  public Single<List<ConfigItem>> selectSystemConfig() {
    final String _sql = "SELECT * FROM system_config";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key_id");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        // Unlike the single-row reads, an empty table yields an empty list, so this Single emits a
        // value instead of an error.
        final List<ConfigItem> _result = new ArrayList<ConfigItem>();
        // Each stepped row becomes a new ConfigItem; all four columns are read as text, and a NULL
        // becomes a null field.
        while (_stmt.step()) {
          final ConfigItem _item;
          _item = new ConfigItem();
          final String _tmpKey;
          if (_stmt.isNull(_columnIndexOfKey)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfKey);
          }
          _item.setKey(_tmpKey);
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          _item.setRemark(_tmpRemark);
          final String _tmpLanguage;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpLanguage = null;
          } else {
            _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
          }
          _item.setLanguage(_tmpLanguage);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Completable clearSystemConfig() {
    // Removes all system_config rows in one write transaction; a later selectSystemConfig then
    // emits an empty list.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM system_config";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns an empty list because the converters this class uses are created as its own fields, so
   * no converter instance has to be provided from outside.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
