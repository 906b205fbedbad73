/*
 * Stores and reads MessageBean rows through Room on the database passed to the constructor. The
 * constructor builds two reusable statements: an INSERT OR REPLACE adapter that binds each bean's
 * sixteen fields, and a DELETE that empties the table. The write methods run these statements
 * inside a transaction they begin and end on that database. The two read methods run the same
 * newest-first, per-user, offset-and-count query, differing only in the msgType filter, and map
 * each cursor row back into a MessageBean through its sixteen-argument constructor. Every method
 * is blocking and runs on the caller's thread.
 */
package com.veldalin.lingmeng.common.bean.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldalin.lingmeng.common.bean.beans.message.MessageBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Database that every statement, query and transaction in this class goes through.
  private final RoomDatabase __db;

  // Builds and binds the insert statement; its insert(List) binds and executes that statement once
  // per bean.
  private final EntityInsertionAdapter __insertionAdapterOfMessageBean;

  // Pooled DELETE statement; each acquire must be paired with a release so the statement can be
  // reused.
  private final SharedSQLiteStatement __preparedStmtOfClearMessageBean;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageBean = new EntityInsertionAdapter<MessageBean>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row whose key collides with an existing row replace it instead
        // of failing. The sixteen placeholders are filled by bind in exactly this column order.
        // nullif(?, 0) stores NULL when the bound noticeSn is 0 and stores the value itself
        // otherwise.
        return "INSERT OR REPLACE INTO `MessageBean`(`programId`,`newCount`,`createTime`,`createTimeStr`,`detailText`,`title`,`body`,`pic`,`touchType`,`touchValue`,`displayType`,`sysType`,`userId`,`noticeSn`,`miniUserName`,`msgType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        // Boxed and String fields may be null and are then bound as SQL NULL. The primitive fields
        // (createTime, userId, noticeSn, msgType) are always bound as numbers. Placeholder indexes
        // start at 1 and must match the column list in createQuery.
        if (value.getProgramId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProgramId());
        }
        if (value.getNewCount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNewCount());
        }
        stmt.bindLong(3, value.getCreateTime());
        if (value.getCreateTimeStr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateTimeStr());
        }
        if (value.getDetailText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDetailText());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBody());
        }
        if (value.getPic() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPic());
        }
        if (value.getTouchType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTouchType());
        }
        if (value.getTouchValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTouchValue());
        }
        if (value.getDisplayType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDisplayType());
        }
        if (value.getSysType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSysType());
        }
        stmt.bindLong(13, value.getUserId());
        // Bound as a plain number; the nullif in the query turns 0 into NULL, so noticeSn 0 stores
        // NULL and 57 stores 57.
        stmt.bindLong(14, value.getNoticeSn());
        if (value.getMiniUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMiniUserName());
        }
        stmt.bindLong(16, value.getMsgType());
      }
    };
    this.__preparedStmtOfClearMessageBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of every user is removed.
        final String _query = "DELETE FROM MessageBean";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of this call. An empty list commits a
  // transaction that changes nothing.
  @Override
  public void insert(List<MessageBean> msgList) {
    // Room's guard against running this blocking call inside a suspending transaction; it runs
    // before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageBean.insert(msgList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearMessageBean() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block. It therefore returns to the pool when the delete fails as well.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMessageBean.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMessageBean.release(_stmt);
    }
  }

  // Returns one user's messages with msgType below 2, newest createTime first. sn is matched
  // against userId. LIMIT ?,? is SQLite's offset-and-count form, so page is a row offset, not a
  // page number: page 20 with size 10 returns the 21st to 30th newest rows. A negative size
  // removes the limit in SQLite. No matching rows gives an empty list, not null.
  @Override
  public List<MessageBean> getMessagesByPosition(int sn, int page, int size) {
    final String _sql = "SELECT * FROM MessageBean WHERE userId = ? and msgType < 2 ORDER BY createTime DESC LIMIT ?,? ";
    // Pooled query with three arguments; the binding order below must follow the placeholder order
    // in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sn);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name before the loop; a column missing from the
      // result throws before any row is read.
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfNewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newCount");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfCreateTimeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeStr");
      final int _cursorIndexOfDetailText = CursorUtil.getColumnIndexOrThrow(_cursor, "detailText");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfTouchType = CursorUtil.getColumnIndexOrThrow(_cursor, "touchType");
      final int _cursorIndexOfTouchValue = CursorUtil.getColumnIndexOrThrow(_cursor, "touchValue");
      final int _cursorIndexOfDisplayType = CursorUtil.getColumnIndexOrThrow(_cursor, "displayType");
      final int _cursorIndexOfSysType = CursorUtil.getColumnIndexOrThrow(_cursor, "sysType");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNoticeSn = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeSn");
      final int _cursorIndexOfMiniUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniUserName");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      // Capacity is set to the row count, so the list does not grow while it fills.
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageBean _item;
        final Integer _tmpProgramId;
        // programId and newCount are Integer, so an SQL NULL stays null instead of becoming a
        // number. The String columns come back as null from getString when the column holds NULL.
        if (_cursor.isNull(_cursorIndexOfProgramId)) {
          _tmpProgramId = null;
        } else {
          _tmpProgramId = _cursor.getInt(_cursorIndexOfProgramId);
        }
        final Integer _tmpNewCount;
        if (_cursor.isNull(_cursorIndexOfNewCount)) {
          _tmpNewCount = null;
        } else {
          _tmpNewCount = _cursor.getInt(_cursorIndexOfNewCount);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpCreateTimeStr;
        _tmpCreateTimeStr = _cursor.getString(_cursorIndexOfCreateTimeStr);
        final String _tmpDetailText;
        _tmpDetailText = _cursor.getString(_cursorIndexOfDetailText);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final String _tmpPic;
        _tmpPic = _cursor.getString(_cursorIndexOfPic);
        final String _tmpTouchType;
        _tmpTouchType = _cursor.getString(_cursorIndexOfTouchType);
        final String _tmpTouchValue;
        _tmpTouchValue = _cursor.getString(_cursorIndexOfTouchValue);
        final String _tmpDisplayType;
        _tmpDisplayType = _cursor.getString(_cursorIndexOfDisplayType);
        final String _tmpSysType;
        _tmpSysType = _cursor.getString(_cursorIndexOfSysType);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpNoticeSn;
        _tmpNoticeSn = _cursor.getLong(_cursorIndexOfNoticeSn);
        final String _tmpMiniUserName;
        _tmpMiniUserName = _cursor.getString(_cursorIndexOfMiniUserName);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        // Values are passed in the order of MessageBean's constructor, one per column.
        _item = new MessageBean(_tmpProgramId,_tmpNewCount,_tmpCreateTime,_tmpCreateTimeStr,_tmpDetailText,_tmpTitle,_tmpBody,_tmpPic,_tmpTouchType,_tmpTouchValue,_tmpDisplayType,_tmpSysType,_tmpUserId,_tmpNoticeSn,_tmpMiniUserName,_tmpMsgType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both success and exception: it closes the cursor, then returns the query to Room's
      // pool. Neither may be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  // Same read path as getMessagesByPosition, but selects only rows whose msgType is exactly 2, so
  // the two methods never return the same row. The same offset rule applies: page 0 with size 20
  // gives the 20 newest.
  @Override
  public List<MessageBean> getActMessagesByPosition(int sn, int page, int size) {
    final String _sql = "SELECT * FROM MessageBean WHERE userId = ? and msgType = 2 ORDER BY createTime DESC LIMIT ?,? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sn);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    // Read on the caller's thread; the cursor is closed and the statement released in the finally
    // block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfNewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newCount");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfCreateTimeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeStr");
      final int _cursorIndexOfDetailText = CursorUtil.getColumnIndexOrThrow(_cursor, "detailText");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfTouchType = CursorUtil.getColumnIndexOrThrow(_cursor, "touchType");
      final int _cursorIndexOfTouchValue = CursorUtil.getColumnIndexOrThrow(_cursor, "touchValue");
      final int _cursorIndexOfDisplayType = CursorUtil.getColumnIndexOrThrow(_cursor, "displayType");
      final int _cursorIndexOfSysType = CursorUtil.getColumnIndexOrThrow(_cursor, "sysType");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNoticeSn = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeSn");
      final int _cursorIndexOfMiniUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniUserName");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageBean _item;
        final Integer _tmpProgramId;
        if (_cursor.isNull(_cursorIndexOfProgramId)) {
          _tmpProgramId = null;
        } else {
          _tmpProgramId = _cursor.getInt(_cursorIndexOfProgramId);
        }
        final Integer _tmpNewCount;
        if (_cursor.isNull(_cursorIndexOfNewCount)) {
          _tmpNewCount = null;
        } else {
          _tmpNewCount = _cursor.getInt(_cursorIndexOfNewCount);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpCreateTimeStr;
        _tmpCreateTimeStr = _cursor.getString(_cursorIndexOfCreateTimeStr);
        final String _tmpDetailText;
        _tmpDetailText = _cursor.getString(_cursorIndexOfDetailText);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final String _tmpPic;
        _tmpPic = _cursor.getString(_cursorIndexOfPic);
        final String _tmpTouchType;
        _tmpTouchType = _cursor.getString(_cursorIndexOfTouchType);
        final String _tmpTouchValue;
        _tmpTouchValue = _cursor.getString(_cursorIndexOfTouchValue);
        final String _tmpDisplayType;
        _tmpDisplayType = _cursor.getString(_cursorIndexOfDisplayType);
        final String _tmpSysType;
        _tmpSysType = _cursor.getString(_cursorIndexOfSysType);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpNoticeSn;
        _tmpNoticeSn = _cursor.getLong(_cursorIndexOfNoticeSn);
        final String _tmpMiniUserName;
        _tmpMiniUserName = _cursor.getString(_cursorIndexOfMiniUserName);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item = new MessageBean(_tmpProgramId,_tmpNewCount,_tmpCreateTime,_tmpCreateTimeStr,_tmpDetailText,_tmpTitle,_tmpBody,_tmpPic,_tmpTouchType,_tmpTouchValue,_tmpDisplayType,_tmpSysType,_tmpUserId,_tmpNoticeSn,_tmpMiniUserName,_tmpMsgType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
