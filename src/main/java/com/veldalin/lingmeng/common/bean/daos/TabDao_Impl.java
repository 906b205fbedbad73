/*
 * Stores home tab entries (type name, type code and category version strings) in the NewProgramTab
 * table and exposes them as an RxJava Flowable. insert writes a whole list in one transaction with
 * replace-on-conflict, and deleteAllTab clears the table in its own transaction, so calling both
 * commits them separately. getTabs registers a query with Room's change tracking, and each
 * committed change to NewProgramTab re-runs it and emits a fresh list.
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

import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TabDao_Impl implements TabDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNewProgramTab;

  /**
   * Delete statement compiled once and reused; each use pairs acquire with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTab;

  public TabDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewProgramTab = new EntityInsertionAdapter<NewProgramTab>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NewProgramTab`(`typeName`,`typeCode`,`latestHomeCategoryVersion`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewProgramTab value) {
        // Null strings are bound as SQL NULL because bindString does not accept null; the same
        // check repeats for each column.
        if (value.getTypeName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTypeName());
        }
        if (value.getTypeCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeCode());
        }
        if (value.getLatestHomeCategoryVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLatestHomeCategoryVersion());
        }
      }
    };
    this.__preparedStmtOfDeleteAllTab = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NewProgramTab";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<NewProgramTab> tab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so either every row is written or none; an empty
      // list writes nothing.
      __insertionAdapterOfNewProgramTab.insert(tab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllTab() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in the finally block, so
    // the statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTab.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTab.release(_stmt);
    }
  }

  @Override
  public Flowable<List<NewProgramTab>> getTabs() {
    final String _sql = "SELECT * FROM NewProgramTab";
    // This one statement serves every re-query of the Flowable, so it is released in finalize
    // below rather than after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching the table name makes each change to NewProgramTab re-run call; false means the
    // query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"NewProgramTab"}, new Callable<List<NewProgramTab>>() {
      @Override
      public List<NewProgramTab> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfLatestHomeCategoryVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "latestHomeCategoryVersion");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<NewProgramTab> _result = new ArrayList<NewProgramTab>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewProgramTab _item;
            _item = new NewProgramTab();
            final String _tmpTypeName;
            // getString returns null for a NULL column, so null fields come back as null just as
            // bind stored them.
            _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
            _item.setTypeName(_tmpTypeName);
            final String _tmpTypeCode;
            _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            _item.setTypeCode(_tmpTypeCode);
            final String _tmpLatestHomeCategoryVersion;
            _tmpLatestHomeCategoryVersion = _cursor.getString(_cursorIndexOfLatestHomeCategoryVersion);
            _item.setLatestHomeCategoryVersion(_tmpLatestHomeCategoryVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, since the statement must outlive any
        // single call.
        _statement.release();
      }
    });
  }
}
