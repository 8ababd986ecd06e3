/*
 * Implements ChatRoomDao over the chat_rooms table. The constructor builds one insert adapter and
 * one delete adapter, and every write method reuses them, while the query maps each result row
 * into a new ChatRoomItem by hand. Each method returns a lazy RxJava source from RxRoom, so no SQL
 * runs until subscription. Writes run in a transaction on a writable connection, and the query
 * runs read-only outside a transaction. The insert column list and the bind indexes must stay in
 * step, while the query looks columns up by name instead.
 */
package app.chat.storage;

import io.reactivex.rxjava3.core.Single;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Completable;

import kotlin.Unit;

/**
 * All state is fixed at construction: the database handle and two adapters whose SQL text never
 * changes.
 */
@SuppressWarnings("unchecked")
public final class ChatRoomDaoImpl implements ChatRoomDao {
  /**
   * Database that every RxRoom call runs against; it supplies the connection handed to each
   * lambda.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full row with INSERT OR REPLACE; insertRooms and insertRoom share it, so both have
   * the same conflict behavior.
   */
  private final EntityInsertAdapter<ChatRoomItem> __insertAdapter;

  /**
   * Deletes by room_id only; no other field of a passed item affects which row is removed.
   */
  private final EntityDeleteOrUpdateAdapter<ChatRoomItem> __deleteAdapter;

  /**
   * Only stores the database and builds the adapters; no SQL is run here.
   */
  public ChatRoomDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind order follows the column list in createQuery: placeholder n takes the n-th listed
    // column, so placeholder 12 is online_amount and placeholder 19 is enter_time.
    this.__insertAdapter = new EntityInsertAdapter<ChatRoomItem>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ChatRoomItem entity) {
        // Nullable text fields are bound as SQL NULL when the getter returns null; the same check
        // repeats for every String column below.
        if (entity.getRoomId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getRoomId());
        }
        if (entity.getRoomName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getRoomName());
        }
        if (entity.getRoomType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getRoomType());
        }
        if (entity.getRoomDesc() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRoomDesc());
        }
        if (entity.getRoomIcon() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRoomIcon());
        }
        if (entity.getChatIcon() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getChatIcon());
        }
        if (entity.getRongChatId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getRongChatId());
        }
        if (entity.getOpenLevel() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getOpenLevel());
        }
        if (entity.getPasswordLevel() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getPasswordLevel());
        }
        if (entity.getBanLevel() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getBanLevel());
        }
        if (entity.getType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getType());
        }
        // Bound without a null check, so online_amount is always stored as an integer, never NULL.
        statement.bindLong(12, entity.getOnlineAmount());
        if (entity.getRoomPassword() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getRoomPassword());
        }
        if (entity.getBanSpeakTime() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getBanSpeakTime());
        }
        if (entity.getRoomNo() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getRoomNo());
        }
        if (entity.getForbidPrivate() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getForbidPrivate());
        }
        if (entity.getSysMessage() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getSysMessage());
        }
        if (entity.getQuickDialog() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getQuickDialog());
        }
        // enter_time is bound as a long and is the sort key of queryRoomsByEnvelopeType, so a
        // larger value places a room earlier in its results.
        statement.bindLong(19, entity.getEnterTime());
        if (entity.getEnvelopeType() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getEnvelopeType());
        }
        if (entity.getEnvelopeTypeName() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getEnvelopeTypeName());
        }
        if (entity.getEnvelopeTypeIcon() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getEnvelopeTypeIcon());
        }
        // The two money bounds go in as REAL, and the two number bounds at 25 and 26 as INTEGER,
        // all without null checks.
        statement.bindDouble(23, entity.getMinMoney());
        statement.bindDouble(24, entity.getMaxMoney());
        statement.bindLong(25, entity.getMinNumber());
        statement.bindLong(26, entity.getMaxNumber());
        if (entity.getUserSendFlag() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getUserSendFlag());
        }
        if (entity.getMute() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getMute());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // There are 28 columns and 28 placeholders, so adding a field needs a new column name, a
        // new placeholder and a new bind call at the matching index. OR REPLACE deletes a
        // conflicting row and inserts the new one, so every column of that row is overwritten,
        // including ones the new item leaves null.
        return "INSERT OR REPLACE INTO `chat_rooms` (`room_id`,`room_name`,`room_type`,`room_desc`,`room_icon`,`chat_icon`,`rong_chat_id`,`open_level`,`password_level`,`ban_level`,`type`,`online_amount`,`room_password`,`ban_speak_time`,`room_no`,`forbid_private`,`sys_message`,`quick_dialog`,`enter_time`,`envelope_type`,`envelope_type_name`,`envelope_type_icon`,`min_money`,`max_money`,`min_number`,`max_number`,`user_send_flag`,`mute`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds only room_id, so the statement removes whichever row has that id, whatever the rest of
    // the item holds.
    this.__deleteAdapter = new EntityDeleteOrUpdateAdapter<ChatRoomItem>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ChatRoomItem entity) {
        // A null room_id binds NULL, and room_id = NULL is never true in SQL, so such an item
        // deletes nothing.
        if (entity.getRoomId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getRoomId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `chat_rooms` WHERE `room_id` = ?";
      }
    };
  }

  /**
   * Writes every item in one transaction, so a failure part way rolls the whole batch back and the
   * Completable signals the error. Nothing is written until the Completable is subscribed.
   */
  @Override
  @NonNull
  public Completable insertRooms(final List<ChatRoomItem> items) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, items);
      // The Kotlin block must return a value; the Completable discards this one.
      return Unit.INSTANCE;
    });
  }

  /**
   * Returns at most 20 rooms whose envelope_type equals chatRoomType, largest enter_time first.
   * With 25 matches, the 5 with the smallest enter_time are left out.
   */
  @Override
  @NonNull
  public Single<List<ChatRoomItem>> queryRoomsByEnvelopeType(
      final String chatRoomType) {
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM chat_rooms WHERE envelope_type = ? ORDER BY enter_time DESC LIMIT 20";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null type binds NULL, and envelope_type = NULL matches no row, so the Single then
        // emits an empty list rather than rows whose envelope_type is NULL.
        if (chatRoomType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, chatRoomType);
        }
        // Column positions are resolved by name once, before stepping. getColumnIndexOrThrow fails
        // the Single if a named column is absent, and because of SELECT * the positions depend on
        // the table layout, not on this code.
        final int _columnIndexOfRoomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_id");
        final int _columnIndexOfRoomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_name");
        final int _columnIndexOfRoomType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_type");
        final int _columnIndexOfRoomDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_desc");
        final int _columnIndexOfRoomIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_icon");
        final int _columnIndexOfChatIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chat_icon");
        final int _columnIndexOfRongChatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rong_chat_id");
        final int _columnIndexOfOpenLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "open_level");
        final int _columnIndexOfPasswordLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password_level");
        final int _columnIndexOfBanLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ban_level");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfOnlineAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "online_amount");
        final int _columnIndexOfRoomPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_password");
        final int _columnIndexOfBanSpeakTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ban_speak_time");
        final int _columnIndexOfRoomNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_no");
        final int _columnIndexOfForbidPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "forbid_private");
        final int _columnIndexOfSysMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sys_message");
        final int _columnIndexOfQuickDialog = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quick_dialog");
        final int _columnIndexOfEnterTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enter_time");
        final int _columnIndexOfEnvelopeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "envelope_type");
        final int _columnIndexOfEnvelopeTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "envelope_type_name");
        final int _columnIndexOfEnvelopeTypeIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "envelope_type_icon");
        final int _columnIndexOfMinMoney = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "min_money");
        final int _columnIndexOfMaxMoney = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "max_money");
        final int _columnIndexOfMinNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "min_number");
        final int _columnIndexOfMaxNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "max_number");
        final int _columnIndexOfUserSendFlag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_send_flag");
        final int _columnIndexOfMute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mute");
        // An empty result set leaves this list empty, and the Single still succeeds with it.
        final List<ChatRoomItem> _result = new ArrayList<ChatRoomItem>();
        // Each step() moves to the next row and returns false after the last; every row yields a
        // new ChatRoomItem filled through its setters.
        while (_stmt.step()) {
          final ChatRoomItem _item;
          _item = new ChatRoomItem();
          final String _tmpRoomId;
          // Text columns are checked with isNull first, so a NULL cell becomes a null field
          // instead of being read as text.
          if (_stmt.isNull(_columnIndexOfRoomId)) {
            _tmpRoomId = null;
          } else {
            _tmpRoomId = _stmt.getText(_columnIndexOfRoomId);
          }
          _item.setRoomId(_tmpRoomId);
          final String _tmpRoomName;
          if (_stmt.isNull(_columnIndexOfRoomName)) {
            _tmpRoomName = null;
          } else {
            _tmpRoomName = _stmt.getText(_columnIndexOfRoomName);
          }
          _item.setRoomName(_tmpRoomName);
          final String _tmpRoomType;
          if (_stmt.isNull(_columnIndexOfRoomType)) {
            _tmpRoomType = null;
          } else {
            _tmpRoomType = _stmt.getText(_columnIndexOfRoomType);
          }
          _item.setRoomType(_tmpRoomType);
          final String _tmpRoomDesc;
          if (_stmt.isNull(_columnIndexOfRoomDesc)) {
            _tmpRoomDesc = null;
          } else {
            _tmpRoomDesc = _stmt.getText(_columnIndexOfRoomDesc);
          }
          _item.setRoomDesc(_tmpRoomDesc);
          final String _tmpRoomIcon;
          if (_stmt.isNull(_columnIndexOfRoomIcon)) {
            _tmpRoomIcon = null;
          } else {
            _tmpRoomIcon = _stmt.getText(_columnIndexOfRoomIcon);
          }
          _item.setRoomIcon(_tmpRoomIcon);
          final String _tmpChatIcon;
          if (_stmt.isNull(_columnIndexOfChatIcon)) {
            _tmpChatIcon = null;
          } else {
            _tmpChatIcon = _stmt.getText(_columnIndexOfChatIcon);
          }
          _item.setChatIcon(_tmpChatIcon);
          final String _tmpRongChatId;
          if (_stmt.isNull(_columnIndexOfRongChatId)) {
            _tmpRongChatId = null;
          } else {
            _tmpRongChatId = _stmt.getText(_columnIndexOfRongChatId);
          }
          _item.setRongChatId(_tmpRongChatId);
          final String _tmpOpenLevel;
          if (_stmt.isNull(_columnIndexOfOpenLevel)) {
            _tmpOpenLevel = null;
          } else {
            _tmpOpenLevel = _stmt.getText(_columnIndexOfOpenLevel);
          }
          _item.setOpenLevel(_tmpOpenLevel);
          final String _tmpPasswordLevel;
          if (_stmt.isNull(_columnIndexOfPasswordLevel)) {
            _tmpPasswordLevel = null;
          } else {
            _tmpPasswordLevel = _stmt.getText(_columnIndexOfPasswordLevel);
          }
          _item.setPasswordLevel(_tmpPasswordLevel);
          final String _tmpBanLevel;
          if (_stmt.isNull(_columnIndexOfBanLevel)) {
            _tmpBanLevel = null;
          } else {
            _tmpBanLevel = _stmt.getText(_columnIndexOfBanLevel);
          }
          _item.setBanLevel(_tmpBanLevel);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final int _tmpOnlineAmount;
          // Numeric columns are read without an isNull check, so a NULL cell becomes 0. The cast
          // to int keeps only the low 32 bits, so a stored 4294967297 reads back as 1.
          _tmpOnlineAmount = (int) (_stmt.getLong(_columnIndexOfOnlineAmount));
          _item.setOnlineAmount(_tmpOnlineAmount);
          final String _tmpRoomPassword;
          if (_stmt.isNull(_columnIndexOfRoomPassword)) {
            _tmpRoomPassword = null;
          } else {
            _tmpRoomPassword = _stmt.getText(_columnIndexOfRoomPassword);
          }
          _item.setRoomPassword(_tmpRoomPassword);
          final String _tmpBanSpeakTime;
          if (_stmt.isNull(_columnIndexOfBanSpeakTime)) {
            _tmpBanSpeakTime = null;
          } else {
            _tmpBanSpeakTime = _stmt.getText(_columnIndexOfBanSpeakTime);
          }
          _item.setBanSpeakTime(_tmpBanSpeakTime);
          final String _tmpRoomNo;
          if (_stmt.isNull(_columnIndexOfRoomNo)) {
            _tmpRoomNo = null;
          } else {
            _tmpRoomNo = _stmt.getText(_columnIndexOfRoomNo);
          }
          _item.setRoomNo(_tmpRoomNo);
          final String _tmpForbidPrivate;
          if (_stmt.isNull(_columnIndexOfForbidPrivate)) {
            _tmpForbidPrivate = null;
          } else {
            _tmpForbidPrivate = _stmt.getText(_columnIndexOfForbidPrivate);
          }
          _item.setForbidPrivate(_tmpForbidPrivate);
          final String _tmpSysMessage;
          if (_stmt.isNull(_columnIndexOfSysMessage)) {
            _tmpSysMessage = null;
          } else {
            _tmpSysMessage = _stmt.getText(_columnIndexOfSysMessage);
          }
          _item.setSysMessage(_tmpSysMessage);
          final String _tmpQuickDialog;
          if (_stmt.isNull(_columnIndexOfQuickDialog)) {
            _tmpQuickDialog = null;
          } else {
            _tmpQuickDialog = _stmt.getText(_columnIndexOfQuickDialog);
          }
          _item.setQuickDialog(_tmpQuickDialog);
          final long _tmpEnterTime;
          // enter_time stays a long, so the sort key is not narrowed.
          _tmpEnterTime = _stmt.getLong(_columnIndexOfEnterTime);
          _item.setEnterTime(_tmpEnterTime);
          final String _tmpEnvelopeType;
          if (_stmt.isNull(_columnIndexOfEnvelopeType)) {
            _tmpEnvelopeType = null;
          } else {
            _tmpEnvelopeType = _stmt.getText(_columnIndexOfEnvelopeType);
          }
          _item.setEnvelopeType(_tmpEnvelopeType);
          final String _tmpEnvelopeTypeName;
          if (_stmt.isNull(_columnIndexOfEnvelopeTypeName)) {
            _tmpEnvelopeTypeName = null;
          } else {
            _tmpEnvelopeTypeName = _stmt.getText(_columnIndexOfEnvelopeTypeName);
          }
          _item.setEnvelopeTypeName(_tmpEnvelopeTypeName);
          final String _tmpEnvelopeTypeIcon;
          if (_stmt.isNull(_columnIndexOfEnvelopeTypeIcon)) {
            _tmpEnvelopeTypeIcon = null;
          } else {
            _tmpEnvelopeTypeIcon = _stmt.getText(_columnIndexOfEnvelopeTypeIcon);
          }
          _item.setEnvelopeTypeIcon(_tmpEnvelopeTypeIcon);
          final double _tmpMinMoney;
          // min_money and max_money are read as doubles; as with the integer columns, a NULL cell
          // reads as 0.0.
          _tmpMinMoney = _stmt.getDouble(_columnIndexOfMinMoney);
          _item.setMinMoney(_tmpMinMoney);
          final double _tmpMaxMoney;
          _tmpMaxMoney = _stmt.getDouble(_columnIndexOfMaxMoney);
          _item.setMaxMoney(_tmpMaxMoney);
          final int _tmpMinNumber;
          // The same narrowing to int as for online_amount applies to min_number and max_number.
          _tmpMinNumber = (int) (_stmt.getLong(_columnIndexOfMinNumber));
          _item.setMinNumber(_tmpMinNumber);
          final int _tmpMaxNumber;
          _tmpMaxNumber = (int) (_stmt.getLong(_columnIndexOfMaxNumber));
          _item.setMaxNumber(_tmpMaxNumber);
          final String _tmpUserSendFlag;
          if (_stmt.isNull(_columnIndexOfUserSendFlag)) {
            _tmpUserSendFlag = null;
          } else {
            _tmpUserSendFlag = _stmt.getText(_columnIndexOfUserSendFlag);
          }
          _item.setUserSendFlag(_tmpUserSendFlag);
          final String _tmpMute;
          if (_stmt.isNull(_columnIndexOfMute)) {
            _tmpMute = null;
          } else {
            _tmpMute = _stmt.getText(_columnIndexOfMute);
          }
          _item.setMute(_tmpMute);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a lookup or a read throws, such as
        // for a missing column.
        _stmt.close();
      }
    });
  }

  /**
   * Varargs form of insertRooms, using the same adapter and transaction, so all given items are
   * written together or none are.
   */
  @Override
  @NonNull
  public Completable insertRoom(final ChatRoomItem... list) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, list);
      return Unit.INSTANCE;
    });
  }

  /**
   * handleMultiple runs the room_id delete once per item inside one transaction; an item with no
   * matching row removes nothing and raises no error.
   */
  @Override
  @NonNull
  public Completable deleteRooms(final List<ChatRoomItem> items) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __deleteAdapter.handleMultiple(_connection, items);
      return Unit.INSTANCE;
    });
  }

  /**
   * Reports no type converters, because every mapped field is bound and read directly as text,
   * integer or real.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
