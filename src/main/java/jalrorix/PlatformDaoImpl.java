/*
 * Carries out the PlatformDao operations on a RoomDatabase through prepared SQLite statements,
 * each wrapped by RxRoom in an RxJava Single or Completable. Writes go through two insert
 * adapters, built once in the constructor, that bind entity getters to the placeholders of an
 * INSERT OR REPLACE statement in column order. Reads look up each column by name and copy its
 * value into a new entity through the entity's setters. The children column of type_platform holds
 * the children list as text, written and read back through GameListLocalEntityListConvert. Deletes
 * and reads filter on one bound type argument.
 */
package jalrorix;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.alpha.origin.storage.convert.GameListLocalEntityListConvert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class PlatformDaoImpl implements PlatformDao {
  /**
   * Database on whose connections every operation here runs.
   */
  private final RoomDatabase __db;

  /**
   * Reused by each insertType call; binds a TypePlatformEntity to the ten placeholders of its
   * createQuery statement.
   */
  private final EntityInsertAdapter<TypePlatformEntity> __insertAdapterOfTypePlatformEntity;

  /**
   * Reused by each insertGame call; binds a PlatformGameEntity to fourteen placeholders.
   */
  private final EntityInsertAdapter<PlatformGameEntity> __insertAdapterOfPlatformGameEntity;

  /**
   * One instance turns the children list into a single text value on insert and back into a list
   * on read.
   */
  private final GameListLocalEntityListConvert __gameListLocalEntityListConvert = new GameListLocalEntityListConvert();

  public PlatformDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTypePlatformEntity = new EntityInsertAdapter<TypePlatformEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final TypePlatformEntity entity) {
        // Bind positions start at 1 and follow the column list in createQuery, so platform_id is 1
        // and language is 10. Each text getter that returns null is bound as NULL instead, since
        // bindText takes a non-null string.
        if (entity.getPlatformId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPlatformId());
        }
        if (entity.getPlatformStatus() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPlatformStatus());
        }
        if (entity.getPlatformEnName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPlatformEnName());
        }
        if (entity.getTypeName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getTypeName());
        }
        if (entity.getCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCode());
        }
        // The whole children list goes into one text column; a null from the converter is stored
        // as NULL and is later handed back to toList on read.
        final String _tmp = __gameListLocalEntityListConvert.fromList(entity.getChildren());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp);
        }
        if (entity.getAppIcon() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getAppIcon());
        }
        if (entity.getType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getType());
        }
        // time is a primitive long, so it is bound directly with no null branch, and every stored
        // row gets a number in this column.
        statement.bindLong(9, entity.getTime());
        if (entity.getLanguage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getLanguage());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that collides on a key or unique constraint overwrite the stored
        // one instead of failing. To add a column, change this column list, the placeholder count
        // and the bind positions together.
        return "INSERT OR REPLACE INTO `type_platform` (`platform_id`,`platform_status`,`platform_en_name`,`type_name`,`code`,`children`,`app_icon`,`type`,`time`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfPlatformGameEntity = new EntityInsertAdapter<PlatformGameEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final PlatformGameEntity entity) {
        // Same null-or-text pattern over fourteen positions: game_id is 1, type is 9, type_code is
        // 12, time is 13 and language is 14.
        if (entity.getGameId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getGameId());
        }
        if (entity.getPlatformId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPlatformId());
        }
        if (entity.getGameName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getGameName());
        }
        if (entity.getGameCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getGameCode());
        }
        if (entity.getGameIcon() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getGameIcon());
        }
        if (entity.getGameStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getGameStatus());
        }
        if (entity.getGameSort() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getGameSort());
        }
        if (entity.getGameType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getGameType());
        }
        if (entity.getType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getType());
        }
        if (entity.getGameTerminal() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getGameTerminal());
        }
        if (entity.getPlatformCode() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getPlatformCode());
        }
        if (entity.getTypeCode() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getTypeCode());
        }
        // Bound without a null check, like time in the type adapter.
        statement.bindLong(13, entity.getTime());
        if (entity.getLanguage() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getLanguage());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Same replace-on-conflict rule, so inserting a game whose key is already stored replaces
        // that row.
        return "INSERT OR REPLACE INTO `platform_game` (`game_id`,`platform_id`,`game_name`,`game_code`,`game_icon`,`game_status`,`game_sort`,`game_type`,`type`,`game_terminal`,`platform_code`,`type_code`,`time`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The database has to supply no converter for this class; the one it uses is created in its
    // own field.
    return Collections.emptyList();
  }

  @Override
  public Completable insertType(final TypePlatformEntity entity) {
    // The flags ask for a writable connection inside a transaction, and the adapter binds and runs
    // the INSERT. Unit.INSTANCE is returned only because the block must yield a value; the
    // Completable reports an error if the insert throws.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __insertAdapterOfTypePlatformEntity.insert(_connection, entity);
      return Unit.INSTANCE;
    });
  }

  @Override
  public Single<List<TypePlatformEntity>> queryTypesByType(final String type) {
    // Read-only and outside a transaction. The Single yields one list, which is empty when no row
    // has the given type.
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM type_platform WHERE type = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null type is bound as NULL, and since type = NULL is never true in SQL, the result is
        // then an empty list.
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, type);
        }
        // Columns are found by name rather than by position, so the mapping does not depend on the
        // order in which SELECT * returns them. A missing column throws before any row is read.
        // These read indexes are zero-based, unlike the one-based bind indexes.
        final int _columnIndexOfPlatformId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "platform_id");
        final int _columnIndexOfPlatformStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "platform_status");
        final int _columnIndexOfPlatformEnName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "platform_en_name");
        final int _columnIndexOfTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type_name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "children");
        final int _columnIndexOfAppIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_icon");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<TypePlatformEntity> _result = new ArrayList<TypePlatformEntity>();
        // step returns true for each result row and false once the rows run out, which ends the
        // loop.
        while (_stmt.step()) {
          final TypePlatformEntity _item;
          _item = new TypePlatformEntity();
          final String _tmpString_platformId;
          // Each text column is checked with isNull first, so a stored NULL reaches the setter as
          // null.
          if (_stmt.isNull(_columnIndexOfPlatformId)) {
            _tmpString_platformId = null;
          } else {
            _tmpString_platformId = _stmt.getText(_columnIndexOfPlatformId);
          }
          _item.setPlatformId(_tmpString_platformId);
          final String _tmpString_platformStatus;
          if (_stmt.isNull(_columnIndexOfPlatformStatus)) {
            _tmpString_platformStatus = null;
          } else {
            _tmpString_platformStatus = _stmt.getText(_columnIndexOfPlatformStatus);
          }
          _item.setPlatformStatus(_tmpString_platformStatus);
          final String _tmpString_platformEnName;
          if (_stmt.isNull(_columnIndexOfPlatformEnName)) {
            _tmpString_platformEnName = null;
          } else {
            _tmpString_platformEnName = _stmt.getText(_columnIndexOfPlatformEnName);
          }
          _item.setPlatformEnName(_tmpString_platformEnName);
          final String _tmpString_typeName;
          if (_stmt.isNull(_columnIndexOfTypeName)) {
            _tmpString_typeName = null;
          } else {
            _tmpString_typeName = _stmt.getText(_columnIndexOfTypeName);
          }
          _item.setTypeName(_tmpString_typeName);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfChildren)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfChildren);
          }
          // The converter receives null when the column is NULL, and otherwise the stored text to
          // rebuild the children list from.
          _item.setChildren(__gameListLocalEntityListConvert.toList(_tmp));
          final String _tmpString_appIcon;
          if (_stmt.isNull(_columnIndexOfAppIcon)) {
            _tmpString_appIcon = null;
          } else {
            _tmpString_appIcon = _stmt.getText(_columnIndexOfAppIcon);
          }
          _item.setAppIcon(_tmpString_appIcon);
          final String _tmpString_type;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpString_type = null;
          } else {
            _tmpString_type = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpString_type);
          final long _tmpLong_time;
          // time is read without a null check; an integer read of a NULL column in SQLite gives 0.
          _tmpLong_time = _stmt.getLong(_columnIndexOfTime);
          _item.setTime(_tmpLong_time);
          final String _tmpString_language;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpString_language = null;
          } else {
            _tmpString_language = _stmt.getText(_columnIndexOfLanguage);
          }
          _item.setLanguage(_tmpString_language);
          _result.add(_item);
        }
        // Every matching row has been collected by this point, so the list is complete when it is
        // returned.
        return _result;
      } finally {
        // The statement is closed on every exit, including a throw from a missing column or from a
        // setter.
        _stmt.close();
      }
    });
  }

  @Override
  public Completable deleteTypesByType(final String type) {
    // Writable and inside a transaction, like the inserts.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM type_platform WHERE type = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null type deletes nothing, since type = NULL matches no row.
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, type);
        }
        // A DELETE returns no rows, so a single step executes it completely; the number of deleted
        // rows is not reported.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Single<List<PlatformGameEntity>> queryGamesByType(final String type) {
    // Same read pattern as queryTypesByType, filtered on type_code and mapped into
    // PlatformGameEntity.
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM platform_game WHERE type_code = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument matches no row here either, so the list is then empty.
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, type);
        }
        // Fourteen columns are resolved by name, and a missing one throws before the first row is
        // stepped.
        final int _columnIndexOfGameId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "game_id");
        final int _columnIndexOfPlatformId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "platform_id");
        final int _columnIndexOfGameName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "game_name");
        final int _columnIndexOfGameCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "game_code");
        final int _columnIndexOfGameIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "game_icon");
        final int _columnIndexOfGameStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "game_status");
        final int _columnIndexOfGameSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "game_sort");
        final int _columnIndexOfGameType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "game_type");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfGameTerminal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "game_terminal");
        final int _columnIndexOfPlatformCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "platform_code");
        final int _columnIndexOfTypeCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type_code");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<PlatformGameEntity> _result = new ArrayList<PlatformGameEntity>();
        // A new PlatformGameEntity is built for each row and filled field by field.
        while (_stmt.step()) {
          final PlatformGameEntity _item;
          _item = new PlatformGameEntity();
          final String _tmpString_gameId;
          if (_stmt.isNull(_columnIndexOfGameId)) {
            _tmpString_gameId = null;
          } else {
            _tmpString_gameId = _stmt.getText(_columnIndexOfGameId);
          }
          _item.setGameId(_tmpString_gameId);
          final String _tmpString_platformId;
          if (_stmt.isNull(_columnIndexOfPlatformId)) {
            _tmpString_platformId = null;
          } else {
            _tmpString_platformId = _stmt.getText(_columnIndexOfPlatformId);
          }
          _item.setPlatformId(_tmpString_platformId);
          final String _tmpString_gameName;
          if (_stmt.isNull(_columnIndexOfGameName)) {
            _tmpString_gameName = null;
          } else {
            _tmpString_gameName = _stmt.getText(_columnIndexOfGameName);
          }
          _item.setGameName(_tmpString_gameName);
          final String _tmpString_gameCode;
          if (_stmt.isNull(_columnIndexOfGameCode)) {
            _tmpString_gameCode = null;
          } else {
            _tmpString_gameCode = _stmt.getText(_columnIndexOfGameCode);
          }
          _item.setGameCode(_tmpString_gameCode);
          final String _tmpString_gameIcon;
          if (_stmt.isNull(_columnIndexOfGameIcon)) {
            _tmpString_gameIcon = null;
          } else {
            _tmpString_gameIcon = _stmt.getText(_columnIndexOfGameIcon);
          }
          _item.setGameIcon(_tmpString_gameIcon);
          final String _tmpString_gameStatus;
          if (_stmt.isNull(_columnIndexOfGameStatus)) {
            _tmpString_gameStatus = null;
          } else {
            _tmpString_gameStatus = _stmt.getText(_columnIndexOfGameStatus);
          }
          _item.setGameStatus(_tmpString_gameStatus);
          final String _tmpString_gameSort;
          if (_stmt.isNull(_columnIndexOfGameSort)) {
            _tmpString_gameSort = null;
          } else {
            _tmpString_gameSort = _stmt.getText(_columnIndexOfGameSort);
          }
          _item.setGameSort(_tmpString_gameSort);
          final String _tmpString_gameType;
          if (_stmt.isNull(_columnIndexOfGameType)) {
            _tmpString_gameType = null;
          } else {
            _tmpString_gameType = _stmt.getText(_columnIndexOfGameType);
          }
          _item.setGameType(_tmpString_gameType);
          final String _tmpString_type;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpString_type = null;
          } else {
            _tmpString_type = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpString_type);
          final String _tmpString_gameTerminal;
          if (_stmt.isNull(_columnIndexOfGameTerminal)) {
            _tmpString_gameTerminal = null;
          } else {
            _tmpString_gameTerminal = _stmt.getText(_columnIndexOfGameTerminal);
          }
          _item.setGameTerminal(_tmpString_gameTerminal);
          final String _tmpString_platformCode;
          if (_stmt.isNull(_columnIndexOfPlatformCode)) {
            _tmpString_platformCode = null;
          } else {
            _tmpString_platformCode = _stmt.getText(_columnIndexOfPlatformCode);
          }
          _item.setPlatformCode(_tmpString_platformCode);
          final String _tmpString_typeCode;
          // type_code is copied back as well, so each returned game carries the code it was
          // selected by.
          if (_stmt.isNull(_columnIndexOfTypeCode)) {
            _tmpString_typeCode = null;
          } else {
            _tmpString_typeCode = _stmt.getText(_columnIndexOfTypeCode);
          }
          _item.setTypeCode(_tmpString_typeCode);
          final long _tmpLong_time;
          // Same rule for time as in the type query: there is no null branch.
          _tmpLong_time = _stmt.getLong(_columnIndexOfTime);
          _item.setTime(_tmpLong_time);
          final String _tmpString_language;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpString_language = null;
          } else {
            _tmpString_language = _stmt.getText(_columnIndexOfLanguage);
          }
          _item.setLanguage(_tmpString_language);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closed on every exit, as in the other statements.
        _stmt.close();
      }
    });
  }

  @Override
  public Completable deleteGamesByType(final String type) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      // Removes every game row whose type_code equals the argument; rows with other codes are
      // untouched.
      final String _sql = "DELETE FROM platform_game WHERE type_code = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, type);
        }
        // One step suffices, as in deleteTypesByType; the Completable also completes when no row
        // matched.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Completable insertGame(final PlatformGameEntity game) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      // Writable transaction using the game adapter; a game whose key is already stored replaces
      // the stored row.
      __insertAdapterOfPlatformGameEntity.insert(_connection, game);
      return Unit.INSTANCE;
    });
  }
}
