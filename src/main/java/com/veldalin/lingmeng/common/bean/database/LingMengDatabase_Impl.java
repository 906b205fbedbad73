/*
 * Implements the app's Room database over six tables: NewSession, NewProgramTab, Balance,
 * MessageBean, ChatUser and ShieldSettingBean. createOpenHelper wires a RoomOpenHelper delegate
 * that creates and drops these tables and checks their schema after migrations, then passes it to
 * the configured SQLite helper factory. The invalidation tracker watches the same six tables, so
 * observers of those tables can learn of writes made through the DAOs. clearAllTables empties all
 * six tables in one transaction and then compacts the file. The six DAO accessors each build their
 * implementation lazily, at most once, and share this database instance.
 */
package com.veldalin.lingmeng.common.bean.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.veldalin.lingmeng.common.bean.daos.BalanceDao;
import com.veldalin.lingmeng.common.bean.daos.BalanceDao_Impl;
import com.veldalin.lingmeng.common.bean.daos.ChatUserDao;
import com.veldalin.lingmeng.common.bean.daos.ChatUserDao_Impl;
import com.veldalin.lingmeng.common.bean.daos.MessageDao;
import com.veldalin.lingmeng.common.bean.daos.MessageDao_Impl;
import com.veldalin.lingmeng.common.bean.daos.NewSessionDao;
import com.veldalin.lingmeng.common.bean.daos.NewSessionDao_Impl;
import com.veldalin.lingmeng.common.bean.daos.ShieldSettingDao;
import com.veldalin.lingmeng.common.bean.daos.ShieldSettingDao_Impl;
import com.veldalin.lingmeng.common.bean.daos.TabDao;
import com.veldalin.lingmeng.common.bean.daos.TabDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class that supplies the open helper, the invalidation tracker, table clearing
 * and the DAO instances declared abstract by LingMengDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LingMengDatabase_Impl extends LingMengDatabase {
  // Cached DAO instances, one per accessor below, each null until its first request. They are
  // volatile so a thread that sees a non-null value without taking the lock also sees a fully
  // built object.
  private volatile TabDao _tabDao;

  private volatile NewSessionDao _newSessionDao;

  private volatile BalanceDao _balanceDao;

  private volatile MessageDao _messageDao;

  private volatile ChatUserDao _chatUserDao;

  private volatile ShieldSettingDao _shieldSettingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 13 goes to Room's open helper, which runs migrations when the stored version
    // differs. The two strings passed after the delegate are the schema identity hashes the helper
    // checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One session row per userId; every column is NOT NULL, so every field must hold a value
        // on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewSession` (`headPic` TEXT NOT NULL, `imToken` TEXT NOT NULL, `nickname` TEXT NOT NULL, `openId` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `userId` INTEGER NOT NULL, `userType` TEXT NOT NULL, `isLogin` INTEGER NOT NULL, `hasPushPermis` TEXT NOT NULL, `newUser` INTEGER NOT NULL, `userLevel` INTEGER NOT NULL, `royalLevel` INTEGER NOT NULL, `agreeUp` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Tabs are keyed by the text typeCode, so inserting a second row with the same typeCode
        // conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewProgramTab` (`typeName` TEXT NOT NULL, `typeCode` TEXT NOT NULL, `latestHomeCategoryVersion` TEXT NOT NULL, PRIMARY KEY(`typeCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Balance` (`userId` INTEGER NOT NULL, `balance` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // noticeSn is an AUTOINCREMENT key, so SQLite assigns ever-increasing ids and does not
        // reuse those of deleted rows. programId, newCount, pic, touchType, touchValue,
        // displayType and sysType are the only nullable columns here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageBean` (`programId` INTEGER, `newCount` INTEGER, `createTime` INTEGER NOT NULL, `createTimeStr` TEXT NOT NULL, `detailText` TEXT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `pic` TEXT, `touchType` TEXT, `touchValue` TEXT, `displayType` TEXT, `sysType` TEXT, `userId` INTEGER NOT NULL, `noticeSn` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `miniUserName` TEXT NOT NULL, `msgType` INTEGER NOT NULL)");
        // The key is the pair (userId, mineUserId), so one userId can be stored once per
        // mineUserId. For example, rows (5, 1) and (5, 2) can coexist, but a second (5, 1)
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatUser` (`headPic` TEXT NOT NULL, `nickname` TEXT NOT NULL, `userId` INTEGER NOT NULL, `userLevel` INTEGER NOT NULL, `status` TEXT NOT NULL, `anchorLevel` INTEGER NOT NULL, `userType` TEXT NOT NULL, `programId` INTEGER NOT NULL, `mySign` TEXT NOT NULL, `royalLevel` INTEGER NOT NULL, `nickcolor` TEXT NOT NULL, `pinyin` TEXT NOT NULL, `mineUserId` INTEGER NOT NULL, `royalPic` TEXT NOT NULL, `royalSmallPic` TEXT NOT NULL, `firstSight` INTEGER NOT NULL, PRIMARY KEY(`userId`, `mineUserId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShieldSettingBean` (`isShieldAll` INTEGER NOT NULL, `isShieldStreamer` INTEGER NOT NULL, `isShieldEnter` INTEGER NOT NULL, `isShieldGift` INTEGER NOT NULL, `isAchor` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Room's bookkeeping table stores the schema identity hash that Room compares when the
        // database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id with INSERT OR REPLACE keeps exactly one row, so recreating the tables
        // overwrites the hash instead of adding another row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c03d6e546741f082377ef9144fc65c4d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped; room_master_table stays and is overwritten the
        // next time createAllTables runs.
        _db.execSQL("DROP TABLE IF EXISTS `NewSession`");
        _db.execSQL("DROP TABLE IF EXISTS `NewProgramTab`");
        _db.execSQL("DROP TABLE IF EXISTS `Balance`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageBean`");
        _db.execSQL("DROP TABLE IF EXISTS `ChatUser`");
        _db.execSQL("DROP TABLE IF EXISTS `ShieldSettingBean`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks added through the database builder run after the tables exist; the list may be
        // null when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set up before user callbacks
        // run, so a callback that queries or observes tables finds them ready.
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
        // Removes any full-text-search sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // After a migration, each table's expected shape is rebuilt here and compared with what
        // SQLite reports. In each Column, the boolean is notNull and the last number is the
        // column's position in the primary key, where 0 means not part of it.
        final HashMap<String, TableInfo.Column> _columnsNewSession = new HashMap<String, TableInfo.Column>(13);
        _columnsNewSession.put("headPic", new TableInfo.Column("headPic", "TEXT", true, 0));
        _columnsNewSession.put("imToken", new TableInfo.Column("imToken", "TEXT", true, 0));
        _columnsNewSession.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0));
        _columnsNewSession.put("openId", new TableInfo.Column("openId", "TEXT", true, 0));
        _columnsNewSession.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0));
        // userId is the first and only primary-key column of NewSession, matching PRIMARY
        // KEY(`userId`) in the create statement.
        _columnsNewSession.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsNewSession.put("userType", new TableInfo.Column("userType", "TEXT", true, 0));
        _columnsNewSession.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", true, 0));
        _columnsNewSession.put("hasPushPermis", new TableInfo.Column("hasPushPermis", "TEXT", true, 0));
        _columnsNewSession.put("newUser", new TableInfo.Column("newUser", "INTEGER", true, 0));
        _columnsNewSession.put("userLevel", new TableInfo.Column("userLevel", "INTEGER", true, 0));
        _columnsNewSession.put("royalLevel", new TableInfo.Column("royalLevel", "INTEGER", true, 0));
        _columnsNewSession.put("agreeUp", new TableInfo.Column("agreeUp", "INTEGER", true, 0));
        // No table declares foreign keys or indices, so the expected sets are empty and any extra
        // index found in the database makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewSession = new TableInfo("NewSession", _columnsNewSession, _foreignKeysNewSession, _indicesNewSession);
        final TableInfo _existingNewSession = TableInfo.read(_db, "NewSession");
        // TableInfo.read pulls the live schema, and equals compares names, columns, keys and
        // indices. A mismatch throws at open time with both descriptions, so a migration that
        // leaves a table in the wrong shape surfaces at once instead of during a later query.
        if (!_infoNewSession.equals(_existingNewSession)) {
          throw new IllegalStateException("Migration didn't properly handle NewSession(com.veldalin.lingmeng.common.bean.beans.tables.NewSession).\n"
                  + " Expected:\n" + _infoNewSession + "\n"
                  + " Found:\n" + _existingNewSession);
        }
        final HashMap<String, TableInfo.Column> _columnsNewProgramTab = new HashMap<String, TableInfo.Column>(3);
        _columnsNewProgramTab.put("typeName", new TableInfo.Column("typeName", "TEXT", true, 0));
        // typeCode is a TEXT primary key at position 1; the other two tab columns are ordinary
        // required text.
        _columnsNewProgramTab.put("typeCode", new TableInfo.Column("typeCode", "TEXT", true, 1));
        _columnsNewProgramTab.put("latestHomeCategoryVersion", new TableInfo.Column("latestHomeCategoryVersion", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewProgramTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewProgramTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewProgramTab = new TableInfo("NewProgramTab", _columnsNewProgramTab, _foreignKeysNewProgramTab, _indicesNewProgramTab);
        final TableInfo _existingNewProgramTab = TableInfo.read(_db, "NewProgramTab");
        if (!_infoNewProgramTab.equals(_existingNewProgramTab)) {
          throw new IllegalStateException("Migration didn't properly handle NewProgramTab(com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab).\n"
                  + " Expected:\n" + _infoNewProgramTab + "\n"
                  + " Found:\n" + _existingNewProgramTab);
        }
        final HashMap<String, TableInfo.Column> _columnsBalance = new HashMap<String, TableInfo.Column>(2);
        // Balance holds one integer balance per userId, which is the key.
        _columnsBalance.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsBalance.put("balance", new TableInfo.Column("balance", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBalance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBalance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBalance = new TableInfo("Balance", _columnsBalance, _foreignKeysBalance, _indicesBalance);
        final TableInfo _existingBalance = TableInfo.read(_db, "Balance");
        if (!_infoBalance.equals(_existingBalance)) {
          throw new IllegalStateException("Migration didn't properly handle Balance(com.veldalin.lingmeng.common.bean.beans.tables.Balance).\n"
                  + " Expected:\n" + _infoBalance + "\n"
                  + " Found:\n" + _existingBalance);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageBean = new HashMap<String, TableInfo.Column>(16);
        // false marks programId as nullable, matching its declaration without NOT NULL in the
        // create statement; the same holds for the other columns passed false below.
        _columnsMessageBean.put("programId", new TableInfo.Column("programId", "INTEGER", false, 0));
        _columnsMessageBean.put("newCount", new TableInfo.Column("newCount", "INTEGER", false, 0));
        _columnsMessageBean.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsMessageBean.put("createTimeStr", new TableInfo.Column("createTimeStr", "TEXT", true, 0));
        _columnsMessageBean.put("detailText", new TableInfo.Column("detailText", "TEXT", true, 0));
        _columnsMessageBean.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsMessageBean.put("body", new TableInfo.Column("body", "TEXT", true, 0));
        _columnsMessageBean.put("pic", new TableInfo.Column("pic", "TEXT", false, 0));
        _columnsMessageBean.put("touchType", new TableInfo.Column("touchType", "TEXT", false, 0));
        _columnsMessageBean.put("touchValue", new TableInfo.Column("touchValue", "TEXT", false, 0));
        _columnsMessageBean.put("displayType", new TableInfo.Column("displayType", "TEXT", false, 0));
        _columnsMessageBean.put("sysType", new TableInfo.Column("sysType", "TEXT", false, 0));
        _columnsMessageBean.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        // noticeSn is expected to be notNull and the sole primary key, as declared by INTEGER
        // PRIMARY KEY AUTOINCREMENT NOT NULL.
        _columnsMessageBean.put("noticeSn", new TableInfo.Column("noticeSn", "INTEGER", true, 1));
        _columnsMessageBean.put("miniUserName", new TableInfo.Column("miniUserName", "TEXT", true, 0));
        _columnsMessageBean.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageBean = new TableInfo("MessageBean", _columnsMessageBean, _foreignKeysMessageBean, _indicesMessageBean);
        final TableInfo _existingMessageBean = TableInfo.read(_db, "MessageBean");
        if (!_infoMessageBean.equals(_existingMessageBean)) {
          throw new IllegalStateException("Migration didn't properly handle MessageBean(com.veldalin.lingmeng.common.bean.beans.message.MessageBean).\n"
                  + " Expected:\n" + _infoMessageBean + "\n"
                  + " Found:\n" + _existingMessageBean);
        }
        final HashMap<String, TableInfo.Column> _columnsChatUser = new HashMap<String, TableInfo.Column>(16);
        _columnsChatUser.put("headPic", new TableInfo.Column("headPic", "TEXT", true, 0));
        _columnsChatUser.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0));
        // userId takes position 1 of the two-column ChatUser key.
        _columnsChatUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsChatUser.put("userLevel", new TableInfo.Column("userLevel", "INTEGER", true, 0));
        _columnsChatUser.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsChatUser.put("anchorLevel", new TableInfo.Column("anchorLevel", "INTEGER", true, 0));
        _columnsChatUser.put("userType", new TableInfo.Column("userType", "TEXT", true, 0));
        _columnsChatUser.put("programId", new TableInfo.Column("programId", "INTEGER", true, 0));
        _columnsChatUser.put("mySign", new TableInfo.Column("mySign", "TEXT", true, 0));
        _columnsChatUser.put("royalLevel", new TableInfo.Column("royalLevel", "INTEGER", true, 0));
        _columnsChatUser.put("nickcolor", new TableInfo.Column("nickcolor", "TEXT", true, 0));
        _columnsChatUser.put("pinyin", new TableInfo.Column("pinyin", "TEXT", true, 0));
        // mineUserId takes position 2, so the expected key is (userId, mineUserId) in that order,
        // as in PRIMARY KEY(`userId`, `mineUserId`).
        _columnsChatUser.put("mineUserId", new TableInfo.Column("mineUserId", "INTEGER", true, 2));
        _columnsChatUser.put("royalPic", new TableInfo.Column("royalPic", "TEXT", true, 0));
        _columnsChatUser.put("royalSmallPic", new TableInfo.Column("royalSmallPic", "TEXT", true, 0));
        _columnsChatUser.put("firstSight", new TableInfo.Column("firstSight", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatUser = new TableInfo("ChatUser", _columnsChatUser, _foreignKeysChatUser, _indicesChatUser);
        final TableInfo _existingChatUser = TableInfo.read(_db, "ChatUser");
        if (!_infoChatUser.equals(_existingChatUser)) {
          throw new IllegalStateException("Migration didn't properly handle ChatUser(com.veldalin.lingmeng.common.bean.beans.tables.ChatUser).\n"
                  + " Expected:\n" + _infoChatUser + "\n"
                  + " Found:\n" + _existingChatUser);
        }
        final HashMap<String, TableInfo.Column> _columnsShieldSettingBean = new HashMap<String, TableInfo.Column>(6);
        // The shield flags are stored as required integers; the table keeps one settings row per
        // userId.
        _columnsShieldSettingBean.put("isShieldAll", new TableInfo.Column("isShieldAll", "INTEGER", true, 0));
        _columnsShieldSettingBean.put("isShieldStreamer", new TableInfo.Column("isShieldStreamer", "INTEGER", true, 0));
        _columnsShieldSettingBean.put("isShieldEnter", new TableInfo.Column("isShieldEnter", "INTEGER", true, 0));
        _columnsShieldSettingBean.put("isShieldGift", new TableInfo.Column("isShieldGift", "INTEGER", true, 0));
        _columnsShieldSettingBean.put("isAchor", new TableInfo.Column("isAchor", "INTEGER", true, 0));
        _columnsShieldSettingBean.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShieldSettingBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShieldSettingBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShieldSettingBean = new TableInfo("ShieldSettingBean", _columnsShieldSettingBean, _foreignKeysShieldSettingBean, _indicesShieldSettingBean);
        final TableInfo _existingShieldSettingBean = TableInfo.read(_db, "ShieldSettingBean");
        if (!_infoShieldSettingBean.equals(_existingShieldSettingBean)) {
          throw new IllegalStateException("Migration didn't properly handle ShieldSettingBean(com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean).\n"
                  + " Expected:\n" + _infoShieldSettingBean + "\n"
                  + " Found:\n" + _existingShieldSettingBean);
        }
      }

      // No work is needed after migrations, because validation has already run in
      // validateMigration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "c03d6e546741f082377ef9144fc65c4d", "50a41492e6e06add56a90f933cce9c75");
    // The SQLite configuration takes its context and database file name from Room's configuration
    // and installs the Room open callback, so schema creation and upgrades go through the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the database builder decides which SQLite helper implementation is
    // used; Room keeps the returned helper for all later access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has a full-text-search shadow table and the schema
    // defines no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These six names must match the tables created above, or writes to an unlisted table would
    // not notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NewSession","NewProgramTab","Balance","MessageBean","ChatUser","ShieldSettingBean");
  }

  @Override
  public void clearAllTables() {
    // Clearing touches disk and holds a write transaction, so Room rejects a call made on the main
    // thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Getting the writable database opens it, which runs creation or migration first if needed.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the database's own methods rather than directly through _db,
      // so Room tracks it along with any open outer transaction.
      super.beginTransaction();
      // Deletes keep the tables and their schema and remove only rows; all six deletes commit
      // together or not at all.
      _db.execSQL("DELETE FROM `NewSession`");
      _db.execSQL("DELETE FROM `NewProgramTab`");
      _db.execSQL("DELETE FROM `Balance`");
      _db.execSQL("DELETE FROM `MessageBean`");
      _db.execSQL("DELETE FROM `ChatUser`");
      _db.execSQL("DELETE FROM `ShieldSettingBean`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is closed even when a DELETE throws,
      // and the cleanup steps below then run as well.
      super.endTransaction();
      // A full WAL checkpoint writes logged changes back into the main database file; the returned
      // cursor is closed immediately because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when the caller still holds an outer
      // transaction the compaction is skipped and only the deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TabDao tabDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and the
    // synchronized block checks again so two threads racing here build only one TabDao_Impl.
    if (_tabDao != null) {
      return _tabDao;
    } else {
      // All six accessors lock on this same database object, so creating one DAO briefly blocks
      // creation of the others, but never the fast path once a DAO exists.
      synchronized(this) {
        if(_tabDao == null) {
          _tabDao = new TabDao_Impl(this);
        }
        return _tabDao;
      }
    }
  }

  @Override
  public NewSessionDao sessionDao() {
    // Same lazy scheme for the session DAO; the accessor is named sessionDao while its field is
    // _newSessionDao.
    if (_newSessionDao != null) {
      return _newSessionDao;
    } else {
      synchronized(this) {
        if(_newSessionDao == null) {
          _newSessionDao = new NewSessionDao_Impl(this);
        }
        return _newSessionDao;
      }
    }
  }

  @Override
  public BalanceDao balanceDao() {
    // Lazily builds the balance DAO once; later calls return the cached instance without locking.
    if (_balanceDao != null) {
      return _balanceDao;
    } else {
      synchronized(this) {
        if(_balanceDao == null) {
          _balanceDao = new BalanceDao_Impl(this);
        }
        return _balanceDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // The message DAO follows the same once-only creation, bound to this database for its queries
    // and for table invalidation.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public ChatUserDao chatUserDao() {
    // The chat-user DAO is created on first use under the shared lock and reused afterwards.
    if (_chatUserDao != null) {
      return _chatUserDao;
    } else {
      synchronized(this) {
        if(_chatUserDao == null) {
          _chatUserDao = new ChatUserDao_Impl(this);
        }
        return _chatUserDao;
      }
    }
  }

  @Override
  public ShieldSettingDao shieldDao() {
    // The shield-setting DAO is exposed as shieldDao and cached in _shieldSettingDao under the
    // same double-checked pattern as the other accessors.
    if (_shieldSettingDao != null) {
      return _shieldSettingDao;
    } else {
      synchronized(this) {
        if(_shieldSettingDao == null) {
          _shieldSettingDao = new ShieldSettingDao_Impl(this);
        }
        return _shieldSettingDao;
      }
    }
  }
}
