/*
 * Keeps one row of per-user shielding flags in the ShieldSettingBean table through Room. The
 * constructor builds an insertion adapter that binds each of the five boolean flags as 1 or 0 and
 * the user id last, and insert runs it inside a transaction. getSetting selects by userId, turns
 * the stored integers back into booleans and returns null when no row matches, so both methods
 * rely on the same six-column layout.
 */
package com.veldalin.lingmeng.common.bean.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean;

@SuppressWarnings("unchecked")
public final class ShieldSettingDao_Impl implements ShieldSettingDao {
  /**
   * Database shared by both methods; every transaction and query here runs on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfShieldSettingBean;

  public ShieldSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShieldSettingBean = new EntityInsertionAdapter<ShieldSettingBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a write that conflicts with an existing row overwrite it instead of
        // failing; the column order fixes the parameter indexes 1 to 6 used in bind.
        return "INSERT OR REPLACE INTO `ShieldSettingBean`(`isShieldAll`,`isShieldStreamer`,`isShieldEnter`,`isShieldGift`,`isAchor`,`userId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShieldSettingBean value) {
        // SQLite has no boolean type, so each flag is bound as 1 or 0; for example isShieldGift
        // true binds 1 at index 4.
        final int _tmp;
        _tmp = value.isShieldAll() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isShieldStreamer() ? 1 : 0;
        stmt.bindLong(2, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isShieldEnter() ? 1 : 0;
        stmt.bindLong(3, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isShieldGift() ? 1 : 0;
        stmt.bindLong(4, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAchor() ? 1 : 0;
        stmt.bindLong(5, _tmp_4);
        stmt.bindLong(6, value.getUserId());
      }
    };
  }

  @Override
  public void insert(final ShieldSettingBean tab) {
    __db.assertNotSuspendingTransaction();
    // The write commits only if setTransactionSuccessful is reached; if the adapter throws,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShieldSettingBean.insert(tab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShieldSettingBean getSetting(final int uid) {
    final String _sql = "SELECT * FROM ShieldSettingBean WHERE userId = ?";
    // Pooled query with one argument slot; it must be released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIsShieldAll = CursorUtil.getColumnIndexOrThrow(_cursor, "isShieldAll");
      final int _cursorIndexOfIsShieldStreamer = CursorUtil.getColumnIndexOrThrow(_cursor, "isShieldStreamer");
      final int _cursorIndexOfIsShieldEnter = CursorUtil.getColumnIndexOrThrow(_cursor, "isShieldEnter");
      final int _cursorIndexOfIsShieldGift = CursorUtil.getColumnIndexOrThrow(_cursor, "isShieldGift");
      final int _cursorIndexOfIsAchor = CursorUtil.getColumnIndexOrThrow(_cursor, "isAchor");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final ShieldSettingBean _result;
      // Only the first matching row is read, and with no match the result is null, so callers must
      // handle null.
      if(_cursor.moveToFirst()) {
        final boolean _tmpIsShieldAll;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsShieldAll);
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
        _tmpIsShieldAll = _tmp != 0;
        final boolean _tmpIsShieldStreamer;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShieldStreamer);
        _tmpIsShieldStreamer = _tmp_1 != 0;
        final boolean _tmpIsShieldEnter;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShieldEnter);
        _tmpIsShieldEnter = _tmp_2 != 0;
        final boolean _tmpIsShieldGift;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShieldGift);
        _tmpIsShieldGift = _tmp_3 != 0;
        final boolean _tmpIsAchor;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAchor);
        _tmpIsAchor = _tmp_4 != 0;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result = new ShieldSettingBean(_tmpIsShieldAll,_tmpIsShieldStreamer,_tmpIsShieldEnter,_tmpIsShieldGift,_tmpIsAchor,_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if reading throws, so the cursor is closed and the query is returned to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
