/*
 * Persists and reads the NewSession table through Room. The constructor prepares an INSERT OR
 * REPLACE adapter and two pooled statements: one deletes all rows, the other sets agreeUp for a
 * given userId. Each write runs in its own transaction on the shared database. Reads take the
 * first row of the table and build a NewSession through setters, either once on the calling thread
 * or as an RxJava Flowable that re-runs the query when Room reports the table invalidated.
 * Booleans are written as 1 or 0 and read back as true for any nonzero value.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldalin.lingmeng.common.bean.beans.tables.NewSession;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewSessionDao_Impl implements NewSessionDao {
  // Database shared by every statement, query and transaction in this class.
  private final RoomDatabase __db;

  // Binds one NewSession into the insert; insertAndReturnId executes it and returns the row id.
  private final EntityInsertionAdapter __insertionAdapterOfNewSession;

  // Pooled statements built once; each use acquires one and releases it after endTransaction.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAgreeup;

  public NewSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewSession = new EntityInsertionAdapter<NewSession>(__db) {
      @Override
      public String createQuery() {
        // A row whose key collides is replaced instead of failing; the thirteen placeholders are
        // filled by bind in this column order.
        return "INSERT OR REPLACE INTO `NewSession`(`headPic`,`imToken`,`nickname`,`openId`,`sessionId`,`userId`,`userType`,`isLogin`,`hasPushPermis`,`newUser`,`userLevel`,`royalLevel`,`agreeUp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewSession value) {
        // Nullable String fields bind NULL; userId, the two level fields and the three booleans
        // are always bound.
        if (value.getHeadPic() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHeadPic());
        }
        if (value.getImToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImToken());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getOpenId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOpenId());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSessionId());
        }
        stmt.bindLong(6, value.getUserId());
        if (value.getUserType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserType());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0 because SQLite has no boolean type; the reads below treat
        // any nonzero value as true.
        _tmp = value.isLogin() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getHasPushPermis() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHasPushPermis());
        }
        final int _tmp_1;
        _tmp_1 = value.getNewUser() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getUserLevel());
        stmt.bindLong(12, value.getRoyalLevel());
        final int _tmp_2;
        _tmp_2 = value.getAgreeUp() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NewSession";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAgreeup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // agreeUp is the first placeholder and userId the second, which is why updateAgreeup binds
        // agreeUp before uid.
        final String _query = "UPDATE NewSession SET agreeUp=? WHERE userId= ?";
        return _query;
      }
    };
  }

  // Inserts or replaces inside one transaction and returns the id from insertAndReturnId. If the
  // insert throws, the transaction is rolled back and the exception propagates to the caller.
  @Override
  public long insert(NewSession session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNewSession.insertAndReturnId(session);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table for every user. The statement returns to the pool in the finally block even
  // when the delete throws.
  @Override
  public void deleteSession() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSession.release(_stmt);
    }
  }

  // Sets agreeUp on rows whose userId equals uid; when no row matches, nothing changes and nothing
  // is thrown. The int is stored as given, so a 2 written here is later read back as true, the
  // same as 1.
  @Override
  public void updateAgreeup(int uid, int agreeUp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAgreeup.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, agreeUp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, uid);
    // Arguments are bound before the transaction begins; the update then commits or rolls back as
    // a single step.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAgreeup.release(_stmt);
    }
  }

  // Streams the first row of the table. RxRoom runs the Callable on subscription and again each
  // time the NewSession table is invalidated, so later inserts, deletes and updates through this
  // DAO trigger a fresh read.
  @Override
  public Flowable<NewSession> getSession() {
    final String _sql = "SELECT * FROM NewSession LIMIT 1";
    // Acquired once and reused by every run of the Callable, so it is not released after each
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"NewSession"}, new Callable<NewSession>() {
      @Override
      public NewSession call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
          final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "imToken");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "openId");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          final int _cursorIndexOfHasPushPermis = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPushPermis");
          final int _cursorIndexOfNewUser = CursorUtil.getColumnIndexOrThrow(_cursor, "newUser");
          final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
          final int _cursorIndexOfRoyalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "royalLevel");
          final int _cursorIndexOfAgreeUp = CursorUtil.getColumnIndexOrThrow(_cursor, "agreeUp");
          final NewSession _result;
          // An empty table yields null instead of an object.
          if(_cursor.moveToFirst()) {
            _result = new NewSession();
            final String _tmpHeadPic;
            _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
            _result.setHeadPic(_tmpHeadPic);
            final String _tmpImToken;
            _tmpImToken = _cursor.getString(_cursorIndexOfImToken);
            _result.setImToken(_tmpImToken);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _result.setNickname(_tmpNickname);
            final String _tmpOpenId;
            _tmpOpenId = _cursor.getString(_cursorIndexOfOpenId);
            _result.setOpenId(_tmpOpenId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _result.setSessionId(_tmpSessionId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final String _tmpUserType;
            _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
            _result.setUserType(_tmpUserType);
            final boolean _tmpIsLogin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
            // Any nonzero value reads as true; for example, a stored 2 becomes true.
            _tmpIsLogin = _tmp != 0;
            _result.setLogin(_tmpIsLogin);
            final String _tmpHasPushPermis;
            _tmpHasPushPermis = _cursor.getString(_cursorIndexOfHasPushPermis);
            _result.setHasPushPermis(_tmpHasPushPermis);
            final boolean _tmpNewUser;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNewUser);
            _tmpNewUser = _tmp_1 != 0;
            _result.setNewUser(_tmpNewUser);
            final int _tmpUserLevel;
            _tmpUserLevel = _cursor.getInt(_cursorIndexOfUserLevel);
            _result.setUserLevel(_tmpUserLevel);
            final int _tmpRoyalLevel;
            _tmpRoyalLevel = _cursor.getInt(_cursorIndexOfRoyalLevel);
            _result.setRoyalLevel(_tmpRoyalLevel);
            final boolean _tmpAgreeUp;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAgreeUp);
            _tmpAgreeUp = _tmp_2 != 0;
            _result.setAgreeUp(_tmpAgreeUp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays available for later runs.
          _cursor.close();
        }
      }

      // The shared statement returns to the pool only when the Callable is garbage-collected,
      // because each re-run still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking, one-shot read of the same first row. Returns null when the table is empty. Unlike
  // getSession, it releases the statement in its finally block.
  @Override
  public NewSession getSingleSession() {
    final String _sql = "SELECT * FROM NewSession LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name; a column missing from the result throws before any
      // row is read.
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "imToken");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "openId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
      final int _cursorIndexOfHasPushPermis = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPushPermis");
      final int _cursorIndexOfNewUser = CursorUtil.getColumnIndexOrThrow(_cursor, "newUser");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
      final int _cursorIndexOfRoyalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "royalLevel");
      final int _cursorIndexOfAgreeUp = CursorUtil.getColumnIndexOrThrow(_cursor, "agreeUp");
      final NewSession _result;
      if(_cursor.moveToFirst()) {
        // Fields are copied in through setters on a no-argument instance rather than through a
        // constructor.
        _result = new NewSession();
        final String _tmpHeadPic;
        _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        _result.setHeadPic(_tmpHeadPic);
        final String _tmpImToken;
        _tmpImToken = _cursor.getString(_cursorIndexOfImToken);
        _result.setImToken(_tmpImToken);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmpOpenId;
        _tmpOpenId = _cursor.getString(_cursorIndexOfOpenId);
        _result.setOpenId(_tmpOpenId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _result.setUserType(_tmpUserType);
        final boolean _tmpIsLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        _tmpIsLogin = _tmp != 0;
        _result.setLogin(_tmpIsLogin);
        final String _tmpHasPushPermis;
        _tmpHasPushPermis = _cursor.getString(_cursorIndexOfHasPushPermis);
        _result.setHasPushPermis(_tmpHasPushPermis);
        final boolean _tmpNewUser;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNewUser);
        _tmpNewUser = _tmp_1 != 0;
        _result.setNewUser(_tmpNewUser);
        final int _tmpUserLevel;
        _tmpUserLevel = _cursor.getInt(_cursorIndexOfUserLevel);
        _result.setUserLevel(_tmpUserLevel);
        final int _tmpRoyalLevel;
        _tmpRoyalLevel = _cursor.getInt(_cursorIndexOfRoyalLevel);
        _result.setRoyalLevel(_tmpRoyalLevel);
        final boolean _tmpAgreeUp;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAgreeUp);
        _tmpAgreeUp = _tmp_2 != 0;
        _result.setAgreeUp(_tmpAgreeUp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after this single query, because the statement is not reused.
      _statement.release();
    }
  }
}
