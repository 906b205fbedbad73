/*
 * Room database for a single SQLite table, SingleDynamicVideo, plus Room's own room_master_table.
 * createOpenHelper wires a RoomOpenHelper delegate into the platform open helper. The delegate
 * builds the tables on first creation, checks the live schema after any migration and, on open,
 * stores the database and starts change tracking. createInvalidationTracker tells observers which
 * table to watch. clearAllTables empties the table off the main thread, and singleDynamicVideoDao
 * lazily creates one DAO shared by all callers.
 */
package com.veldalin.lingmeng.common.bean.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.veldalin.lingmeng.common.bean.daos.SingleDynamicVideoDao;
import com.veldalin.lingmeng.common.bean.daos.SingleDynamicVideoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LingMengMemoryDataBase_Impl extends LingMengMemoryDataBase {
  // Stays null until the first singleDynamicVideoDao call; volatile so the unlocked read in that
  // method sees a DAO that another thread has fully built.
  private volatile SingleDynamicVideoDao _singleDynamicVideoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. RoomOpenHelper compares the identity hash passed at the end of
    // this call with the row in room_master_table, so a schema change needs new values both there
    // and in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so inserting a row with any null field fails, and pId is
        // assigned by SQLite when left unset.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SingleDynamicVideo` (`pId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headPic` TEXT NOT NULL, `nickname` TEXT NOT NULL, `pic` TEXT NOT NULL, `picSize` TEXT NOT NULL, `praiseNum` INTEGER NOT NULL, `content` TEXT NOT NULL, `living` INTEGER NOT NULL, `praiseStatus` INTEGER NOT NULL, `scale` REAL NOT NULL, `shareNum` INTEGER NOT NULL, `url` TEXT NOT NULL, `programId` INTEGER NOT NULL, `followStatus` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `type` TEXT NOT NULL, `userId` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `status` TEXT NOT NULL, `remark` TEXT NOT NULL, `videoCoverPath` TEXT NOT NULL, `isNativeVedio` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `errorStatus` INTEGER NOT NULL, `commentNum` INTEGER NOT NULL, `tagPic` TEXT NOT NULL)");
        // Unique index, so no two rows can share a videoId.
        _db.execSQL("CREATE UNIQUE INDEX `index_SingleDynamicVideo_videoId` ON `SingleDynamicVideo` (`videoId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is a fixed key; INSERT OR REPLACE keeps exactly one hash row even if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4e8a002a2009c0b12309b92776948f8c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table is left for RoomOpenHelper to
        // rewrite after createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `SingleDynamicVideo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the builder and may be null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised and before user callbacks run,
        // so both see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations change the schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // This expected schema must match the CREATE TABLE statement column for column; otherwise
        // every migrated database fails the check below. The last argument is the primary-key
        // position: 1 for pId, 0 for the others.
        final HashMap<String, TableInfo.Column> _columnsSingleDynamicVideo = new HashMap<String, TableInfo.Column>(27);
        _columnsSingleDynamicVideo.put("pId", new TableInfo.Column("pId", "INTEGER", true, 1));
        _columnsSingleDynamicVideo.put("headPic", new TableInfo.Column("headPic", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("pic", new TableInfo.Column("pic", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("picSize", new TableInfo.Column("picSize", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("praiseNum", new TableInfo.Column("praiseNum", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("living", new TableInfo.Column("living", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("praiseStatus", new TableInfo.Column("praiseStatus", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("scale", new TableInfo.Column("scale", "REAL", true, 0));
        _columnsSingleDynamicVideo.put("shareNum", new TableInfo.Column("shareNum", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("programId", new TableInfo.Column("programId", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("followStatus", new TableInfo.Column("followStatus", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("remark", new TableInfo.Column("remark", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("videoCoverPath", new TableInfo.Column("videoCoverPath", "TEXT", true, 0));
        _columnsSingleDynamicVideo.put("isNativeVedio", new TableInfo.Column("isNativeVedio", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("errorStatus", new TableInfo.Column("errorStatus", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("commentNum", new TableInfo.Column("commentNum", "INTEGER", true, 0));
        _columnsSingleDynamicVideo.put("tagPic", new TableInfo.Column("tagPic", "TEXT", true, 0));
        // No foreign keys are expected; one unique index on videoId is.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSingleDynamicVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSingleDynamicVideo = new HashSet<TableInfo.Index>(1);
        _indicesSingleDynamicVideo.add(new TableInfo.Index("index_SingleDynamicVideo_videoId", true, Arrays.asList("videoId")));
        final TableInfo _infoSingleDynamicVideo = new TableInfo("SingleDynamicVideo", _columnsSingleDynamicVideo, _foreignKeysSingleDynamicVideo, _indicesSingleDynamicVideo);
        // Reads the schema actually present after migration, including its columns, foreign keys
        // and indices, for comparison with the expected TableInfo.
        final TableInfo _existingSingleDynamicVideo = TableInfo.read(_db, "SingleDynamicVideo");
        // Any difference, such as a missing index or a nullable column, aborts opening with both
        // schemas in the message.
        if (! _infoSingleDynamicVideo.equals(_existingSingleDynamicVideo)) {
          throw new IllegalStateException("Migration didn't properly handle SingleDynamicVideo(com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo).\n"
                  + " Expected:\n" + _infoSingleDynamicVideo + "\n"
                  + " Found:\n" + _existingSingleDynamicVideo);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "4e8a002a2009c0b12309b92776948f8c", "5321ccc541d0264b54e2fe21357ff6f4");
    // The open helper gets the database name from the configuration and the delegate callback
    // built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only SingleDynamicVideo
    // is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SingleDynamicVideo");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in Room's transaction so that invalidation observers are notified once it
      // commits.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SingleDynamicVideo`");
      super.setTransactionSuccessful();
    } finally {
      // Ending in finally rolls back a failed DELETE and always releases the transaction before
      // the cleanup below.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file so VACUUM can reclaim the
      // freed pages; the cursor is closed at once because no rows are needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SingleDynamicVideoDao singleDynamicVideoDao() {
    // Fast path without locking once the DAO exists.
    if (_singleDynamicVideoDao != null) {
      return _singleDynamicVideoDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads arriving together cannot create two DAOs.
        if(_singleDynamicVideoDao == null) {
          _singleDynamicVideoDao = new SingleDynamicVideoDao_Impl(this);
        }
        return _singleDynamicVideoDao;
      }
    }
  }
}
