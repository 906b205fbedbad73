/*
 * Implements BalanceDao on a Room database for a table of per-user balances keyed by userId. The
 * insert and the full-table delete each run in their own transaction, while getBalance returns an
 * RxJava Flowable that re-runs its query whenever the Balance table changes.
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

import com.veldalin.lingmeng.common.bean.beans.tables.Balance;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BalanceDao_Impl implements BalanceDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE means inserting a balance for an existing userId overwrites that row instead
  // of failing.
  private final EntityInsertionAdapter __insertionAdapterOfBalance;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBalance;

  public BalanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBalance = new EntityInsertionAdapter<Balance>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Balance`(`userId`,`balance`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Balance value) {
        // Bind positions 1 and 2 follow the column order userId, balance in the query.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getBalance());
      }
    };
    this.__preparedStmtOfDeleteBalance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Balance";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Balance balance) {
    // Guards against calling this blocking method inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBalance.insertAndReturnId(balance);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful did not run, e.g. after an exception, ending the transaction
      // rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBalance() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally so later
    // calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBalance.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBalance.release(_stmt);
    }
  }

  @Override
  public Flowable<Balance> getBalance(final int userId) {
    final String _sql = "SELECT * FROM Balance WHERE userId = ? LIMIT 1";
    // Pooled query object sized for one bind argument, filled with userId below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Watches only the Balance table; false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"Balance"}, new Callable<Balance>() {
      @Override
      public Balance call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final Balance _result;
          // No row for the userId gives null.
          if(_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final long _tmpBalance;
            _tmpBalance = _cursor.getLong(_cursorIndexOfBalance);
            _result = new Balance(_tmpUserId,_tmpBalance);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is garbage-collected, since the Flowable may
        // re-run it many times.
        _statement.release();
      }
    });
  }
}
