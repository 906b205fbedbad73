/*
 * Reads and writes ChatUser rows in a Room-managed SQLite table for the ChatUserDao interface.
 * Writes go through one insertion adapter, which binds all sixteen entity fields to an INSERT OR
 * REPLACE statement, and through one shared DELETE statement; each write runs in its own
 * transaction on the shared RoomDatabase. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, open a cursor, find each column by name and copy every row into a new ChatUser.
 * One query returns a Flowable that runs again whenever the ChatUser table changes; the others
 * block the calling thread and return a list, a single user or null.
 */
package com.veldalin.lingmeng.common.bean.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChatUserDao_Impl implements ChatUserDao {
  /**
   * Database that every statement and transaction in this class runs against; set once by the
   * constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insert overloads, so the SQL text and the
   * field binding live in one place.
   */
  private final EntityInsertionAdapter<ChatUser> __insertionAdapterOfChatUser;

  /**
   * Shared DELETE statement that must be acquired before use and released afterwards, so the
   * library can hand the same compiled statement to later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearChatUser;

  /**
   * Only stores the database and builds the adapter and statement objects; no SQL runs here.
   */
  public ChatUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list order fixes the placeholder numbers used in bind: headPic is 1, nickname 2,
    // and so on up to firstSight at 16. OR REPLACE means a row that conflicts on a key constraint
    // of the table is overwritten instead of making the insert fail.
    this.__insertionAdapterOfChatUser = new EntityInsertionAdapter<ChatUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ChatUser`(`headPic`,`nickname`,`userId`,`userLevel`,`status`,`anchorLevel`,`userType`,`programId`,`mySign`,`royalLevel`,`nickcolor`,`pinyin`,`mineUserId`,`royalPic`,`royalSmallPic`,`firstSight`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUser value) {
        // Nullable String fields get bindNull when absent, so bindString only ever receives
        // non-null values.
        if (value.getHeadPic() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHeadPic());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        // Numeric fields are bound straight with bindLong and no null check; int values are
        // widened to long.
        stmt.bindLong(3, value.getUserId());
        stmt.bindLong(4, value.getUserLevel());
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        stmt.bindLong(6, value.getAnchorLevel());
        if (value.getUserType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserType());
        }
        stmt.bindLong(8, value.getProgramId());
        if (value.getMySign() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMySign());
        }
        stmt.bindLong(10, value.getRoyalLevel());
        if (value.getNickcolor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNickcolor());
        }
        if (value.getPinyin() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPinyin());
        }
        stmt.bindLong(13, value.getMineUserId());
        if (value.getRoyalPic() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRoyalPic());
        }
        if (value.getRoyalSmallPic() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRoyalSmallPic());
        }
        // The boolean is stored as an integer: true binds 1 and false binds 0, matching the read
        // side, which treats any non-zero value as true.
        final int _tmp;
        _tmp = value.getFirstSight() ? 1 : 0;
        stmt.bindLong(16, _tmp);
      }
    };
    // Removes every row in the table for all owners, since the statement has no mineUserId filter.
    this.__preparedStmtOfClearChatUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatUser";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<ChatUser> lists) {
    // Rejects a call made from inside a suspending transaction before this method opens its own
    // blocking one.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any insert throws, setTransactionSuccessful is
    // never reached and none of the rows are committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatUser.insert(lists);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on both success and failure; when setTransactionSuccessful was not
      // called, the work is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ChatUser chatUser) {
    __db.assertNotSuspendingTransaction();
    // Same transaction pattern as the list overload, applied to one row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatUser.insert(chatUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearChatUser() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally block after
    // endTransaction, so the shared statement goes back to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChatUser.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and that count is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearChatUser.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ChatUser>> queryAllFriends(int mineUserId) {
    // Returns only rows whose status is exactly 'Normal' and that belong to the given owner,
    // sorted by the pinyin text.
    final String _sql = "SELECT * FROM ChatUser where status = 'Normal' and mineUserId = ? order by pinyin";
    // The second argument is the placeholder count. It must match the number of ? marks in the
    // SQL, which here is one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mineUserId);
    // The Flowable observes the ChatUser table. The callable runs on subscription and again after
    // each write that invalidates that table, and each run emits a fresh list. The false argument
    // means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"ChatUser"}, new Callable<List<ChatUser>>() {
      @Override
      public List<ChatUser> call() throws Exception {
        // Each run queries the same bound statement. That is why the statement is released only in
        // finalize and not after the cursor closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name, so the mapping does not depend on the order in
          // which SELECT * returns columns. A missing column throws instead of filling the wrong
          // field.
          final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
          final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
          final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
          final int _cursorIndexOfRoyalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "royalLevel");
          final int _cursorIndexOfNickcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickcolor");
          final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
          final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
          final int _cursorIndexOfRoyalPic = CursorUtil.getColumnIndexOrThrow(_cursor, "royalPic");
          final int _cursorIndexOfRoyalSmallPic = CursorUtil.getColumnIndexOrThrow(_cursor, "royalSmallPic");
          final int _cursorIndexOfFirstSight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstSight");
          // The list is sized to the row count, so an empty result gives an empty list, never
          // null.
          final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatUser _item;
            _item = new ChatUser();
            _item.setHeadPic(_cursor.getString(_cursorIndexOfHeadPic));
            _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final int _tmpUserLevel;
            _tmpUserLevel = _cursor.getInt(_cursorIndexOfUserLevel);
            _item.setUserLevel(_tmpUserLevel);
            _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
            final int _tmpAnchorLevel;
            _tmpAnchorLevel = _cursor.getInt(_cursorIndexOfAnchorLevel);
            _item.setAnchorLevel(_tmpAnchorLevel);
            _item.setUserType(_cursor.getString(_cursorIndexOfUserType));
            final long _tmpProgramId;
            _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            _item.setProgramId(_tmpProgramId);
            _item.setMySign(_cursor.getString(_cursorIndexOfMySign));
            final int _tmpRoyalLevel;
            _tmpRoyalLevel = _cursor.getInt(_cursorIndexOfRoyalLevel);
            _item.setRoyalLevel(_tmpRoyalLevel);
            _item.setNickcolor(_cursor.getString(_cursorIndexOfNickcolor));
            _item.setPinyin(_cursor.getString(_cursorIndexOfPinyin));
            final int _tmpMineUserId;
            // mineUserId is read with getInt, while userId and programId are read with getLong.
            _tmpMineUserId = _cursor.getInt(_cursorIndexOfMineUserId);
            _item.setMineUserId(_tmpMineUserId);
            _item.setRoyalPic(_cursor.getString(_cursorIndexOfRoyalPic));
            _item.setRoyalSmallPic(_cursor.getString(_cursorIndexOfRoyalSmallPic));
            final boolean _tmpFirstSight;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFirstSight);
            // Any non-zero stored value maps to true: 1 gives true and 0 gives false.
            _tmpFirstSight = _tmp != 0;
            _item.setFirstSight(_tmpFirstSight);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, including when mapping throws, while the
          // statement stays bound for the next emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when the callable itself is garbage collected, because
        // each re-query still needs it until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<ChatUser> queryAllFriendsByList(int mineUserId) {
    final String _sql = "SELECT * FROM ChatUser where status = 'Normal' and mineUserId = ? order by pinyin";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mineUserId);
    // Unlike queryAllFriends, this runs the same SQL once, on the calling thread, and returns a
    // snapshot that does not update later.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfRoyalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "royalLevel");
      final int _cursorIndexOfNickcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickcolor");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfRoyalPic = CursorUtil.getColumnIndexOrThrow(_cursor, "royalPic");
      final int _cursorIndexOfRoyalSmallPic = CursorUtil.getColumnIndexOrThrow(_cursor, "royalSmallPic");
      final int _cursorIndexOfFirstSight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstSight");
      final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatUser _item;
        _item = new ChatUser();
        _item.setHeadPic(_cursor.getString(_cursorIndexOfHeadPic));
        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpUserLevel;
        _tmpUserLevel = _cursor.getInt(_cursorIndexOfUserLevel);
        _item.setUserLevel(_tmpUserLevel);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        final int _tmpAnchorLevel;
        _tmpAnchorLevel = _cursor.getInt(_cursorIndexOfAnchorLevel);
        _item.setAnchorLevel(_tmpAnchorLevel);
        _item.setUserType(_cursor.getString(_cursorIndexOfUserType));
        final long _tmpProgramId;
        _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        _item.setProgramId(_tmpProgramId);
        _item.setMySign(_cursor.getString(_cursorIndexOfMySign));
        final int _tmpRoyalLevel;
        _tmpRoyalLevel = _cursor.getInt(_cursorIndexOfRoyalLevel);
        _item.setRoyalLevel(_tmpRoyalLevel);
        _item.setNickcolor(_cursor.getString(_cursorIndexOfNickcolor));
        _item.setPinyin(_cursor.getString(_cursorIndexOfPinyin));
        final int _tmpMineUserId;
        _tmpMineUserId = _cursor.getInt(_cursorIndexOfMineUserId);
        _item.setMineUserId(_tmpMineUserId);
        _item.setRoyalPic(_cursor.getString(_cursorIndexOfRoyalPic));
        _item.setRoyalSmallPic(_cursor.getString(_cursorIndexOfRoyalSmallPic));
        final boolean _tmpFirstSight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFirstSight);
        _tmpFirstSight = _tmp != 0;
        _item.setFirstSight(_tmpFirstSight);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are released here, because nothing uses them
      // after this call returns.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatUser querySingleUser(int userId, int mineUserId) {
    // LIMIT 1 stops at the first match. If several rows share userId and mineUserId, only one
    // comes back, and the SQL has no ORDER BY to choose which.
    final String _sql = "SELECT * FROM ChatUser where userId = ? and mineUserId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind in placeholder order: userId at 1 and mineUserId at 2, each int widened to
    // long.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mineUserId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfRoyalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "royalLevel");
      final int _cursorIndexOfNickcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickcolor");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfRoyalPic = CursorUtil.getColumnIndexOrThrow(_cursor, "royalPic");
      final int _cursorIndexOfRoyalSmallPic = CursorUtil.getColumnIndexOrThrow(_cursor, "royalSmallPic");
      final int _cursorIndexOfFirstSight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstSight");
      final ChatUser _result;
      // moveToFirst is false when no row matched, and the method then returns null rather than an
      // empty ChatUser.
      if(_cursor.moveToFirst()) {
        _result = new ChatUser();
        _result.setHeadPic(_cursor.getString(_cursorIndexOfHeadPic));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final int _tmpUserLevel;
        _tmpUserLevel = _cursor.getInt(_cursorIndexOfUserLevel);
        _result.setUserLevel(_tmpUserLevel);
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        final int _tmpAnchorLevel;
        _tmpAnchorLevel = _cursor.getInt(_cursorIndexOfAnchorLevel);
        _result.setAnchorLevel(_tmpAnchorLevel);
        _result.setUserType(_cursor.getString(_cursorIndexOfUserType));
        final long _tmpProgramId;
        _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        _result.setProgramId(_tmpProgramId);
        _result.setMySign(_cursor.getString(_cursorIndexOfMySign));
        final int _tmpRoyalLevel;
        _tmpRoyalLevel = _cursor.getInt(_cursorIndexOfRoyalLevel);
        _result.setRoyalLevel(_tmpRoyalLevel);
        _result.setNickcolor(_cursor.getString(_cursorIndexOfNickcolor));
        _result.setPinyin(_cursor.getString(_cursorIndexOfPinyin));
        final int _tmpMineUserId;
        _tmpMineUserId = _cursor.getInt(_cursorIndexOfMineUserId);
        _result.setMineUserId(_tmpMineUserId);
        _result.setRoyalPic(_cursor.getString(_cursorIndexOfRoyalPic));
        _result.setRoyalSmallPic(_cursor.getString(_cursorIndexOfRoyalSmallPic));
        final boolean _tmpFirstSight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFirstSight);
        _tmpFirstSight = _tmp != 0;
        _result.setFirstSight(_tmpFirstSight);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatUser> queryUsers(List<Long> userId, int mineUserId) {
    // The length of the IN list depends on the input, so the SQL is built on each call instead of
    // coming from a fixed string.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ChatUser where userId in (");
    final int _inputSize = userId.size();
    // Appends one ? per id, separated by commas. For ids [5, 9] the SQL becomes "SELECT * FROM
    // ChatUser where userId in (?,?) and mineUserId = ? " with three arguments. An empty list
    // appends no placeholders.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and mineUserId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // One argument slot per id, plus one for mineUserId.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : userId) {
      // A null id is bound as SQL NULL, which never satisfies IN, so it matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Set explicitly to the last slot. For [5, 9] that slot is 3, after the ids at 1 and 2.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, mineUserId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfRoyalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "royalLevel");
      final int _cursorIndexOfNickcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickcolor");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfRoyalPic = CursorUtil.getColumnIndexOrThrow(_cursor, "royalPic");
      final int _cursorIndexOfRoyalSmallPic = CursorUtil.getColumnIndexOrThrow(_cursor, "royalSmallPic");
      final int _cursorIndexOfFirstSight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstSight");
      final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
      // Rows arrive in no guaranteed order because the SQL has no ORDER BY. Ids with no stored row
      // are simply absent from the result, and an id repeated in the input does not repeat its
      // row.
      while(_cursor.moveToNext()) {
        final ChatUser _item_1;
        _item_1 = new ChatUser();
        _item_1.setHeadPic(_cursor.getString(_cursorIndexOfHeadPic));
        _item_1.setNickname(_cursor.getString(_cursorIndexOfNickname));
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final int _tmpUserLevel;
        _tmpUserLevel = _cursor.getInt(_cursorIndexOfUserLevel);
        _item_1.setUserLevel(_tmpUserLevel);
        _item_1.setStatus(_cursor.getString(_cursorIndexOfStatus));
        final int _tmpAnchorLevel;
        _tmpAnchorLevel = _cursor.getInt(_cursorIndexOfAnchorLevel);
        _item_1.setAnchorLevel(_tmpAnchorLevel);
        _item_1.setUserType(_cursor.getString(_cursorIndexOfUserType));
        final long _tmpProgramId;
        _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        _item_1.setProgramId(_tmpProgramId);
        _item_1.setMySign(_cursor.getString(_cursorIndexOfMySign));
        final int _tmpRoyalLevel;
        _tmpRoyalLevel = _cursor.getInt(_cursorIndexOfRoyalLevel);
        _item_1.setRoyalLevel(_tmpRoyalLevel);
        _item_1.setNickcolor(_cursor.getString(_cursorIndexOfNickcolor));
        _item_1.setPinyin(_cursor.getString(_cursorIndexOfPinyin));
        final int _tmpMineUserId;
        _tmpMineUserId = _cursor.getInt(_cursorIndexOfMineUserId);
        _item_1.setMineUserId(_tmpMineUserId);
        _item_1.setRoyalPic(_cursor.getString(_cursorIndexOfRoyalPic));
        _item_1.setRoyalSmallPic(_cursor.getString(_cursorIndexOfRoyalSmallPic));
        final boolean _tmpFirstSight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFirstSight);
        _tmpFirstSight = _tmp != 0;
        _item_1.setFirstSight(_tmpFirstSight);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
