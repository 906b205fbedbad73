/*
 * Stores and reads SingleDynamicVideo rows in a Room-managed SQLite table of the same name. It
 * converts between the table's 27 columns and the entity's 27 constructor arguments, in one fixed
 * order. The constructor builds the writes: an insertion adapter and three shared delete
 * statements. One more delete has its SQL assembled on each call, and every write runs in its own
 * transaction on the shared RoomDatabase. Reads either return a finished list, closing the cursor
 * and releasing the pooled query first, or return an RxJava Flowable that repeats the same row
 * mapping whenever the table changes.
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

import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Silences the unchecked warnings raised because the insertion adapter field is held as a raw
 * EntityInsertionAdapter while insert passes it a typed List of SingleDynamicVideo.
 */
@SuppressWarnings("unchecked")
public final class SingleDynamicVideoDao_Impl implements SingleDynamicVideoDao {
  /**
   * The single database every statement here is compiled against and every transaction begins and
   * ends on. All readers and writers share it, so a write committed by one method is visible to
   * the next read through any other method.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the rules for binding one SingleDynamicVideo onto
   * its 27 parameters. The field is raw-typed, so insert depends on the constructor having built
   * it for SingleDynamicVideo; giving it any other entity type would only fail at run time.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSingleDynamicVideo;

  /**
   * Reusable statement that empties the whole table; it takes no parameters, so callers acquire it
   * and run it without binding anything.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVideos;

  /**
   * Reusable statement that deletes every row whose videoId differs from one bound value;
   * parameter 1 is rebound on each call before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVideosExcept;

  /**
   * Reusable statement that deletes the rows whose videoId equals one bound value; parameter 1 is
   * rebound on each call before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVideoData;

  /**
   * Wires the four reusable statements to the given database. None of them touches SQLite yet:
   * each SharedSQLiteStatement compiles its SQL from createQuery only when it is first acquired,
   * so building this object is cheap and can happen before the database is opened.
   */
  public SingleDynamicVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSingleDynamicVideo = new EntityInsertionAdapter<SingleDynamicVideo>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter order: pId is parameter 1 and tagPic is parameter
        // 27, and bind below must follow the same order. nullif(?, 0) turns a pId of 0 into NULL,
        // so a new entity with pId 0 does not store a literal 0 key. OR REPLACE means a row that
        // collides with an existing row on a uniqueness constraint replaces that row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `SingleDynamicVideo`(`pId`,`headPic`,`nickname`,`pic`,`picSize`,`praiseNum`,`content`,`living`,`praiseStatus`,`scale`,`shareNum`,`url`,`programId`,`followStatus`,`createTime`,`owner`,`type`,`userId`,`videoId`,`status`,`remark`,`videoCoverPath`,`isNativeVedio`,`progress`,`errorStatus`,`commentNum`,`tagPic`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SingleDynamicVideo value) {
        // pId is always bound as a number. Through nullif in the SQL, a value of 0 becomes NULL
        // and a value of 42 is stored as 42.
        stmt.bindLong(1, value.getPId());
        // Each nullable String column uses the same pattern: bindString does not accept null, so a
        // null field is bound with bindNull and stored as SQL NULL, and the read side turns it
        // back into null.
        if (value.getHeadPic() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHeadPic());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getPic() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPic());
        }
        if (value.getPicSize() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPicSize());
        }
        // praiseNum is bound as a plain long with no null branch, so the entity always supplies a
        // value.
        stmt.bindLong(6, value.getPraiseNum());
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        // SQLite has no boolean type, so living is stored as 1 for true and 0 for false. The
        // readers map any nonzero integer back to true, so a stored 1 or 5 both read as true.
        final int _tmp;
        _tmp = value.getLiving() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        // praiseStatus follows the same 1/0 encoding as living, at parameter 9.
        _tmp_1 = value.getPraiseStatus() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // scale is the only floating-point column. It is bound with bindDouble and read back with
        // getDouble, so fractional values such as 0.75 pass through as doubles.
        stmt.bindDouble(10, value.getScale());
        stmt.bindLong(11, value.getShareNum());
        if (value.getUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUrl());
        }
        // programId is the column matched exactly by getVideosByProgramID.
        stmt.bindLong(13, value.getProgramId());
        final int _tmp_2;
        // followStatus is stored as 1 or 0 at parameter 14, like the other booleans.
        _tmp_2 = value.getFollowStatus() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        // createTime is the sort key for every ordered read below, so its value decides where a
        // row appears in those lists.
        stmt.bindLong(15, value.getCreateTime());
        // owner is the column the reads split on: queries with owner = 0 return one group and
        // queries with owner != 0 return the rest.
        stmt.bindLong(16, value.getOwner());
        // type is the text that getVideosByUser and getVodeosByType search with a LIKE substring
        // pattern; a NULL type never matches that pattern.
        if (value.getType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getType());
        }
        // userId is stored as a number here, unlike the String argument that the user-named reads
        // match against the type column.
        stmt.bindLong(18, value.getUserId());
        // videoId is the column used by deleteAllVideosExcept, deleteVideoData, deleteVideoByData
        // and getVideoByVideoID. Nothing in this statement forces it to be unique.
        stmt.bindLong(19, value.getVideoId());
        if (value.getStatus() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStatus());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRemark());
        }
        if (value.getVideoCoverPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoCoverPath());
        }
        // isNativeVedio is stored as 1 or 0 at parameter 23.
        final int _tmp_3;
        _tmp_3 = value.isNativeVedio() ? 1 : 0;
        stmt.bindLong(23, _tmp_3);
        // progress comes from an int getter and is widened to long for binding; the readers read
        // it back with getInt.
        stmt.bindLong(24, value.getProgress());
        final int _tmp_4;
        // errorStatus is stored as 1 or 0 at parameter 25.
        _tmp_4 = value.getErrorStatus() ? 1 : 0;
        stmt.bindLong(25, _tmp_4);
        // commentNum is bound as a long at parameter 26.
        stmt.bindLong(26, value.getCommentNum());
        // tagPic is parameter 27, the last placeholder. Adding or reordering a column means
        // changing the SQL column list, these binds, every reader's index lookups and the
        // constructor call together, or values land in the wrong fields.
        if (value.getTagPic() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getTagPic());
        }
      }
    };
    // No WHERE clause, so running this removes every row regardless of owner, type or videoId.
    this.__preparedStmtOfDeleteAllVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SingleDynamicVideo";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllVideosExcept = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only the rows whose videoId equals the bound value. For example, binding 7 deletes
        // every row whose videoId is anything other than 7; if no row has videoId 7, the table
        // ends up empty.
        final String _query = "DELETE FROM SingleDynamicVideo WHERE videoId != ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVideoData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQLite, == compares exactly like =, so only rows whose videoId equals the bound value
        // are removed, however many there are.
        final String _query = "DELETE FROM SingleDynamicVideo WHERE videoId == ?";
        return _query;
      }
    };
  }

  /**
   * Writes a whole list in one transaction: the adapter binds and executes its statement once per
   * element. If the third of three elements fails, the first two are rolled back as well, so the
   * list is stored entirely or not at all. Within one list, a later element that collides with an
   * earlier one replaces it, because of OR REPLACE.
   */
  @Override
  public void insert(List<SingleDynamicVideo> lst) {
    // Room's guard fails fast if this blocking call is made while a suspending transaction is
    // active, instead of letting it wait on a database that transaction holds.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, rebinds all 27 parameters for each element,
      // executes it, and releases the statement when the loop ends. An empty list therefore runs
      // no SQL and commits an empty transaction.
      __insertionAdapterOfSingleDynamicVideo.insert(lst);
      // Marking success must be the last step inside try. If insert throws, this line is skipped
      // and endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is always closed. It commits when
      // setTransactionSuccessful was reached and rolls back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllVideos() {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement when no other caller holds it, and a fresh
    // one otherwise, so concurrent callers never bind into the same object.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVideos.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; it is ignored here, so callers
      // cannot tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement goes back to the pool only when this
      // call is finished with it, even if the delete threw.
      __preparedStmtOfDeleteAllVideos.release(_stmt);
    }
  }

  @Override
  public void deleteAllVideosExcept(long videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVideosExcept.acquire();
    int _argIndex = 1;
    // Binding overwrites whatever value the previous caller left at parameter 1, so a stale
    // videoId from an earlier call can never apply here.
    _stmt.bindLong(_argIndex, videoId);
    __db.beginTransaction();
    try {
      // Runs the delete that keeps only the matching videoId; a table with no such row is left
      // empty.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Commits when the delete succeeded and rolls back otherwise; the statement is released only
      // after this step.
      __db.endTransaction();
      __preparedStmtOfDeleteAllVideosExcept.release(_stmt);
    }
  }

  @Override
  public void deleteVideoData(long videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoData.acquire();
    int _argIndex = 1;
    // Parameter 1 is the only placeholder in the videoId == ? statement.
    _stmt.bindLong(_argIndex, videoId);
    __db.beginTransaction();
    try {
      // The delete and the success mark sit together in try, so a failure in the delete leaves the
      // transaction unmarked and it is rolled back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVideoData.release(_stmt);
    }
  }

  @Override
  public Flowable<List<SingleDynamicVideo>> getVideosByUser(String userId) {
    // The pattern is built in SQL: for the argument "12", '%' || '12' || '%' becomes '%12%', which
    // matches a type of "a12b". SQLite's LIKE ignores ASCII case by default, and a % or _ inside
    // the argument acts as a wildcard. ORDER BY createTime is ascending, and rows with equal
    // createTime come out in no fixed order.
    final String _sql = "SELECT * FROM SingleDynamicVideo WHERE owner = 0 and type like '%' || ? || '%' ORDER BY createTime ";
    // Takes a pooled query object sized for one bind argument; it is kept for the Flowable's whole
    // life rather than released at once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL. Concatenating NULL gives NULL, and LIKE NULL is never
    // true, so the Flowable then emits only empty lists.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // RxRoom watches the SingleDynamicVideo table named in the array and runs call() again after
    // each invalidation, emitting a new list each time. The false flag says the query does not
    // need to run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"SingleDynamicVideo"}, new Callable<List<SingleDynamicVideo>>() {
      @Override
      public List<SingleDynamicVideo> call() throws Exception {
        // Every emission re-runs the same bound statement, so all lists reflect the argument that
        // was bound when the Flowable was created.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name once per run and reused for every row. A missing
          // column throws here, before any row is read, which exposes a table that does not match
          // this mapping.
          final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
          final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
          final int _cursorIndexOfPicSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picSize");
          final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseNum");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLiving = CursorUtil.getColumnIndexOrThrow(_cursor, "living");
          final int _cursorIndexOfPraiseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseStatus");
          final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
          final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shareNum");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
          final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfVideoCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoverPath");
          final int _cursorIndexOfIsNativeVedio = CursorUtil.getColumnIndexOrThrow(_cursor, "isNativeVedio");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
          final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "commentNum");
          final int _cursorIndexOfTagPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tagPic");
          // getCount sizes the list to the number of result rows, so adding the rows never has to
          // grow the list.
          final List<SingleDynamicVideo> _result = new ArrayList<SingleDynamicVideo>(_cursor.getCount());
          // moveToNext starts before the first row and returns false past the last, so an empty
          // result yields an empty list rather than null.
          while(_cursor.moveToNext()) {
            final SingleDynamicVideo _item;
            final long _tmpPId;
            // Numeric columns are read directly without an isNull check; only the String columns
            // below are tested for NULL.
            _tmpPId = _cursor.getLong(_cursorIndexOfPId);
            final String _tmpHeadPic;
            // For each text column, SQL NULL is mapped to a Java null, so the entity gets back
            // exactly what the insert bound with bindNull.
            if (_cursor.isNull(_cursorIndexOfHeadPic)) {
              _tmpHeadPic = null;
            } else {
              _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpPic;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmpPic = null;
            } else {
              _tmpPic = _cursor.getString(_cursorIndexOfPic);
            }
            final String _tmpPicSize;
            if (_cursor.isNull(_cursorIndexOfPicSize)) {
              _tmpPicSize = null;
            } else {
              _tmpPicSize = _cursor.getString(_cursorIndexOfPicSize);
            }
            final long _tmpPraiseNum;
            _tmpPraiseNum = _cursor.getLong(_cursorIndexOfPraiseNum);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final boolean _tmpLiving;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLiving);
            // Reverses the 1/0 encoding from the insert: any stored integer other than 0 reads as
            // true.
            _tmpLiving = _tmp != 0;
            final boolean _tmpPraiseStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPraiseStatus);
            _tmpPraiseStatus = _tmp_1 != 0;
            final double _tmpScale;
            _tmpScale = _cursor.getDouble(_cursorIndexOfScale);
            final long _tmpShareNum;
            _tmpShareNum = _cursor.getLong(_cursorIndexOfShareNum);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final long _tmpProgramId;
            _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            final boolean _tmpFollowStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFollowStatus);
            _tmpFollowStatus = _tmp_2 != 0;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpOwner;
            // owner is read as an int; in this list every row has 0 here because of the WHERE
            // clause.
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpVideoId;
            _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _tmpVideoCoverPath;
            if (_cursor.isNull(_cursorIndexOfVideoCoverPath)) {
              _tmpVideoCoverPath = null;
            } else {
              _tmpVideoCoverPath = _cursor.getString(_cursorIndexOfVideoCoverPath);
            }
            final boolean _tmpIsNativeVedio;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNativeVedio);
            _tmpIsNativeVedio = _tmp_3 != 0;
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final boolean _tmpErrorStatus;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfErrorStatus);
            _tmpErrorStatus = _tmp_4 != 0;
            final long _tmpCommentNum;
            _tmpCommentNum = _cursor.getLong(_cursorIndexOfCommentNum);
            final String _tmpTagPic;
            if (_cursor.isNull(_cursorIndexOfTagPic)) {
              _tmpTagPic = null;
            } else {
              _tmpTagPic = _cursor.getString(_cursorIndexOfTagPic);
            }
            // The arguments are passed in column order, pId first through tagPic last, matching
            // the order the insert binds; a change to the entity's constructor order must be
            // mirrored here and in every reader below.
            _item = new SingleDynamicVideo(_tmpPId,_tmpHeadPic,_tmpNickname,_tmpPic,_tmpPicSize,_tmpPraiseNum,_tmpContent,_tmpLiving,_tmpPraiseStatus,_tmpScale,_tmpShareNum,_tmpUrl,_tmpProgramId,_tmpFollowStatus,_tmpCreateTime,_tmpOwner,_tmpType,_tmpUserId,_tmpVideoId,_tmpStatus,_tmpRemark,_tmpVideoCoverPath,_tmpIsNativeVedio,_tmpProgress,_tmpErrorStatus,_tmpCommentNum,_tmpTagPic);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, even on error. The statement stays open because
          // the next emission reuses it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is garbage-collected, since every
        // emission needs it until the Flowable is gone.
        _statement.release();
      }
    });
  }

  @Override
  public List<SingleDynamicVideo> getVodeosByType(String userId) {
    // Same SQL text as getVideosByUser: the argument is wrapped in % on both sides and matched
    // against type, with the results sorted by createTime.
    final String _sql = "SELECT * FROM SingleDynamicVideo WHERE owner = 0 and type like '%' || ? || '%' ORDER BY createTime ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      // A null argument makes the LIKE pattern NULL, so the method returns an empty list.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The guard runs after binding but before the query touches the database, so a call made
    // during a suspending transaction fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // A blocking read; it runs on whatever thread calls it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Index lookups fail with an exception before the loop if the table lacks one of the 27
      // expected columns.
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfPicSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picSize");
      final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseNum");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLiving = CursorUtil.getColumnIndexOrThrow(_cursor, "living");
      final int _cursorIndexOfPraiseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseStatus");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shareNum");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfVideoCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoverPath");
      final int _cursorIndexOfIsNativeVedio = CursorUtil.getColumnIndexOrThrow(_cursor, "isNativeVedio");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
      final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "commentNum");
      final int _cursorIndexOfTagPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tagPic");
      final List<SingleDynamicVideo> _result = new ArrayList<SingleDynamicVideo>(_cursor.getCount());
      // Builds one entity per row, in the cursor's createTime order.
      while(_cursor.moveToNext()) {
        final SingleDynamicVideo _item;
        final long _tmpPId;
        _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        final String _tmpHeadPic;
        if (_cursor.isNull(_cursorIndexOfHeadPic)) {
          _tmpHeadPic = null;
        } else {
          _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpPic;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpPic = null;
        } else {
          _tmpPic = _cursor.getString(_cursorIndexOfPic);
        }
        final String _tmpPicSize;
        if (_cursor.isNull(_cursorIndexOfPicSize)) {
          _tmpPicSize = null;
        } else {
          _tmpPicSize = _cursor.getString(_cursorIndexOfPicSize);
        }
        final long _tmpPraiseNum;
        _tmpPraiseNum = _cursor.getLong(_cursorIndexOfPraiseNum);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final boolean _tmpLiving;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLiving);
        // Same nonzero-as-true rule as the other readers; 0 is the only false value.
        _tmpLiving = _tmp != 0;
        final boolean _tmpPraiseStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPraiseStatus);
        _tmpPraiseStatus = _tmp_1 != 0;
        final double _tmpScale;
        _tmpScale = _cursor.getDouble(_cursorIndexOfScale);
        final long _tmpShareNum;
        _tmpShareNum = _cursor.getLong(_cursorIndexOfShareNum);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpProgramId;
        _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        final boolean _tmpFollowStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowStatus);
        _tmpFollowStatus = _tmp_2 != 0;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpOwner;
        _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpVideoCoverPath;
        if (_cursor.isNull(_cursorIndexOfVideoCoverPath)) {
          _tmpVideoCoverPath = null;
        } else {
          _tmpVideoCoverPath = _cursor.getString(_cursorIndexOfVideoCoverPath);
        }
        final boolean _tmpIsNativeVedio;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNativeVedio);
        _tmpIsNativeVedio = _tmp_3 != 0;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final boolean _tmpErrorStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfErrorStatus);
        _tmpErrorStatus = _tmp_4 != 0;
        final long _tmpCommentNum;
        _tmpCommentNum = _cursor.getLong(_cursorIndexOfCommentNum);
        final String _tmpTagPic;
        if (_cursor.isNull(_cursorIndexOfTagPic)) {
          _tmpTagPic = null;
        } else {
          _tmpTagPic = _cursor.getString(_cursorIndexOfTagPic);
        }
        // Same 27-argument order as the insert's column list.
        _item = new SingleDynamicVideo(_tmpPId,_tmpHeadPic,_tmpNickname,_tmpPic,_tmpPicSize,_tmpPraiseNum,_tmpContent,_tmpLiving,_tmpPraiseStatus,_tmpScale,_tmpShareNum,_tmpUrl,_tmpProgramId,_tmpFollowStatus,_tmpCreateTime,_tmpOwner,_tmpType,_tmpUserId,_tmpVideoId,_tmpStatus,_tmpRemark,_tmpVideoCoverPath,_tmpIsNativeVedio,_tmpProgress,_tmpErrorStatus,_tmpCommentNum,_tmpTagPic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement in finally returns the pooled query
      // even when reading a row throws, so repeated failures do not drain the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SingleDynamicVideo> getVideosOnceByUser() {
    // No placeholders, so nothing is bound. This returns every row that getVideosByUser could
    // return for any type.
    final String _sql = "SELECT * FROM SingleDynamicVideo WHERE owner = 0  ORDER BY createTime";
    // The pooled query is requested with zero arguments because the SQL has no ? to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A blocking read on the caller's thread, like the other list-returning methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The same 27 name-to-index lookups as the other readers; the table's column order does not
      // matter, because values are fetched by these indexes.
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfPicSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picSize");
      final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseNum");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLiving = CursorUtil.getColumnIndexOrThrow(_cursor, "living");
      final int _cursorIndexOfPraiseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseStatus");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shareNum");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfVideoCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoverPath");
      final int _cursorIndexOfIsNativeVedio = CursorUtil.getColumnIndexOrThrow(_cursor, "isNativeVedio");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
      final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "commentNum");
      final int _cursorIndexOfTagPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tagPic");
      final List<SingleDynamicVideo> _result = new ArrayList<SingleDynamicVideo>(_cursor.getCount());
      // One SingleDynamicVideo per row, added in createTime order.
      while(_cursor.moveToNext()) {
        final SingleDynamicVideo _item;
        final long _tmpPId;
        _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        final String _tmpHeadPic;
        if (_cursor.isNull(_cursorIndexOfHeadPic)) {
          _tmpHeadPic = null;
        } else {
          _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpPic;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpPic = null;
        } else {
          _tmpPic = _cursor.getString(_cursorIndexOfPic);
        }
        final String _tmpPicSize;
        if (_cursor.isNull(_cursorIndexOfPicSize)) {
          _tmpPicSize = null;
        } else {
          _tmpPicSize = _cursor.getString(_cursorIndexOfPicSize);
        }
        final long _tmpPraiseNum;
        _tmpPraiseNum = _cursor.getLong(_cursorIndexOfPraiseNum);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final boolean _tmpLiving;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLiving);
        // Stored 1/0 flags are turned back into booleans: nonzero means true.
        _tmpLiving = _tmp != 0;
        final boolean _tmpPraiseStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPraiseStatus);
        _tmpPraiseStatus = _tmp_1 != 0;
        final double _tmpScale;
        _tmpScale = _cursor.getDouble(_cursorIndexOfScale);
        final long _tmpShareNum;
        _tmpShareNum = _cursor.getLong(_cursorIndexOfShareNum);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpProgramId;
        _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        final boolean _tmpFollowStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowStatus);
        _tmpFollowStatus = _tmp_2 != 0;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpOwner;
        _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpVideoCoverPath;
        if (_cursor.isNull(_cursorIndexOfVideoCoverPath)) {
          _tmpVideoCoverPath = null;
        } else {
          _tmpVideoCoverPath = _cursor.getString(_cursorIndexOfVideoCoverPath);
        }
        final boolean _tmpIsNativeVedio;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNativeVedio);
        _tmpIsNativeVedio = _tmp_3 != 0;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final boolean _tmpErrorStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfErrorStatus);
        _tmpErrorStatus = _tmp_4 != 0;
        final long _tmpCommentNum;
        _tmpCommentNum = _cursor.getLong(_cursorIndexOfCommentNum);
        final String _tmpTagPic;
        if (_cursor.isNull(_cursorIndexOfTagPic)) {
          _tmpTagPic = null;
        } else {
          _tmpTagPic = _cursor.getString(_cursorIndexOfTagPic);
        }
        // The constructor order must stay identical to the insert column order, as in every
        // reader.
        _item = new SingleDynamicVideo(_tmpPId,_tmpHeadPic,_tmpNickname,_tmpPic,_tmpPicSize,_tmpPraiseNum,_tmpContent,_tmpLiving,_tmpPraiseStatus,_tmpScale,_tmpShareNum,_tmpUrl,_tmpProgramId,_tmpFollowStatus,_tmpCreateTime,_tmpOwner,_tmpType,_tmpUserId,_tmpVideoId,_tmpStatus,_tmpRemark,_tmpVideoCoverPath,_tmpIsNativeVedio,_tmpProgress,_tmpErrorStatus,_tmpCommentNum,_tmpTagPic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the pooled query on every exit path, including exceptions thrown
      // while mapping rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<SingleDynamicVideo>> getVideosByOwner() {
    // owner != 0 selects exactly the rows the owner = 0 queries leave out, so for example owner 1
    // and owner 3 both land here.
    final String _sql = "SELECT * FROM SingleDynamicVideo WHERE owner != 0 ORDER BY createTime ";
    // No bind arguments. The statement is held for the Flowable's lifetime and released in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queries whenever the SingleDynamicVideo table is invalidated, so inserts and deletes made
    // through this class cause a new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"SingleDynamicVideo"}, new Callable<List<SingleDynamicVideo>>() {
      @Override
      public List<SingleDynamicVideo> call() throws Exception {
        // Each emission opens a new cursor on the same statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Looked up on every emission, so a schema mismatch surfaces as an error on the stream
          // rather than when the Flowable is created.
          final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
          final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
          final int _cursorIndexOfPicSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picSize");
          final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseNum");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLiving = CursorUtil.getColumnIndexOrThrow(_cursor, "living");
          final int _cursorIndexOfPraiseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseStatus");
          final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
          final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shareNum");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
          final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfVideoCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoverPath");
          final int _cursorIndexOfIsNativeVedio = CursorUtil.getColumnIndexOrThrow(_cursor, "isNativeVedio");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
          final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "commentNum");
          final int _cursorIndexOfTagPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tagPic");
          // Presized from the row count of this emission's cursor.
          final List<SingleDynamicVideo> _result = new ArrayList<SingleDynamicVideo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SingleDynamicVideo _item;
            final long _tmpPId;
            _tmpPId = _cursor.getLong(_cursorIndexOfPId);
            final String _tmpHeadPic;
            if (_cursor.isNull(_cursorIndexOfHeadPic)) {
              _tmpHeadPic = null;
            } else {
              _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpPic;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmpPic = null;
            } else {
              _tmpPic = _cursor.getString(_cursorIndexOfPic);
            }
            final String _tmpPicSize;
            if (_cursor.isNull(_cursorIndexOfPicSize)) {
              _tmpPicSize = null;
            } else {
              _tmpPicSize = _cursor.getString(_cursorIndexOfPicSize);
            }
            final long _tmpPraiseNum;
            _tmpPraiseNum = _cursor.getLong(_cursorIndexOfPraiseNum);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final boolean _tmpLiving;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLiving);
            _tmpLiving = _tmp != 0;
            final boolean _tmpPraiseStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPraiseStatus);
            _tmpPraiseStatus = _tmp_1 != 0;
            final double _tmpScale;
            _tmpScale = _cursor.getDouble(_cursorIndexOfScale);
            final long _tmpShareNum;
            _tmpShareNum = _cursor.getLong(_cursorIndexOfShareNum);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final long _tmpProgramId;
            _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            final boolean _tmpFollowStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFollowStatus);
            _tmpFollowStatus = _tmp_2 != 0;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpOwner;
            // owner is read back as an int; in this stream it is never 0.
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpVideoId;
            _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _tmpVideoCoverPath;
            if (_cursor.isNull(_cursorIndexOfVideoCoverPath)) {
              _tmpVideoCoverPath = null;
            } else {
              _tmpVideoCoverPath = _cursor.getString(_cursorIndexOfVideoCoverPath);
            }
            final boolean _tmpIsNativeVedio;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNativeVedio);
            _tmpIsNativeVedio = _tmp_3 != 0;
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final boolean _tmpErrorStatus;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfErrorStatus);
            _tmpErrorStatus = _tmp_4 != 0;
            final long _tmpCommentNum;
            _tmpCommentNum = _cursor.getLong(_cursorIndexOfCommentNum);
            final String _tmpTagPic;
            if (_cursor.isNull(_cursorIndexOfTagPic)) {
              _tmpTagPic = null;
            } else {
              _tmpTagPic = _cursor.getString(_cursorIndexOfTagPic);
            }
            // Same column-order constructor call as the other readers.
            _item = new SingleDynamicVideo(_tmpPId,_tmpHeadPic,_tmpNickname,_tmpPic,_tmpPicSize,_tmpPraiseNum,_tmpContent,_tmpLiving,_tmpPraiseStatus,_tmpScale,_tmpShareNum,_tmpUrl,_tmpProgramId,_tmpFollowStatus,_tmpCreateTime,_tmpOwner,_tmpType,_tmpUserId,_tmpVideoId,_tmpStatus,_tmpRemark,_tmpVideoCoverPath,_tmpIsNativeVedio,_tmpProgress,_tmpErrorStatus,_tmpCommentNum,_tmpTagPic);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per emission; the statement must outlive it for the next
          // re-query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back once the callable is no longer reachable.
        _statement.release();
      }
    });
  }

  @Override
  public List<SingleDynamicVideo> getVideosOnceByOwner() {
    // The blocking counterpart of getVideosByOwner, with identical filtering and ordering.
    final String _sql = "SELECT * FROM SingleDynamicVideo WHERE owner != 0  ORDER BY createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before any database access, as in every blocking method here.
    __db.assertNotSuspendingTransaction();
    // Blocking read on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfPicSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picSize");
      final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseNum");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLiving = CursorUtil.getColumnIndexOrThrow(_cursor, "living");
      final int _cursorIndexOfPraiseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseStatus");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shareNum");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfVideoCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoverPath");
      final int _cursorIndexOfIsNativeVedio = CursorUtil.getColumnIndexOrThrow(_cursor, "isNativeVedio");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
      final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "commentNum");
      final int _cursorIndexOfTagPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tagPic");
      // Sized from the cursor's row count.
      final List<SingleDynamicVideo> _result = new ArrayList<SingleDynamicVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SingleDynamicVideo _item;
        final long _tmpPId;
        _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        final String _tmpHeadPic;
        if (_cursor.isNull(_cursorIndexOfHeadPic)) {
          _tmpHeadPic = null;
        } else {
          _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpPic;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpPic = null;
        } else {
          _tmpPic = _cursor.getString(_cursorIndexOfPic);
        }
        final String _tmpPicSize;
        if (_cursor.isNull(_cursorIndexOfPicSize)) {
          _tmpPicSize = null;
        } else {
          _tmpPicSize = _cursor.getString(_cursorIndexOfPicSize);
        }
        final long _tmpPraiseNum;
        _tmpPraiseNum = _cursor.getLong(_cursorIndexOfPraiseNum);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final boolean _tmpLiving;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLiving);
        _tmpLiving = _tmp != 0;
        final boolean _tmpPraiseStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPraiseStatus);
        _tmpPraiseStatus = _tmp_1 != 0;
        final double _tmpScale;
        _tmpScale = _cursor.getDouble(_cursorIndexOfScale);
        final long _tmpShareNum;
        _tmpShareNum = _cursor.getLong(_cursorIndexOfShareNum);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpProgramId;
        _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        final boolean _tmpFollowStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowStatus);
        // Nonzero stored values read as true.
        _tmpFollowStatus = _tmp_2 != 0;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpOwner;
        _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpVideoCoverPath;
        if (_cursor.isNull(_cursorIndexOfVideoCoverPath)) {
          _tmpVideoCoverPath = null;
        } else {
          _tmpVideoCoverPath = _cursor.getString(_cursorIndexOfVideoCoverPath);
        }
        final boolean _tmpIsNativeVedio;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNativeVedio);
        _tmpIsNativeVedio = _tmp_3 != 0;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final boolean _tmpErrorStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfErrorStatus);
        _tmpErrorStatus = _tmp_4 != 0;
        final long _tmpCommentNum;
        _tmpCommentNum = _cursor.getLong(_cursorIndexOfCommentNum);
        final String _tmpTagPic;
        if (_cursor.isNull(_cursorIndexOfTagPic)) {
          _tmpTagPic = null;
        } else {
          _tmpTagPic = _cursor.getString(_cursorIndexOfTagPic);
        }
        // Column order matches the insert statement.
        _item = new SingleDynamicVideo(_tmpPId,_tmpHeadPic,_tmpNickname,_tmpPic,_tmpPicSize,_tmpPraiseNum,_tmpContent,_tmpLiving,_tmpPraiseStatus,_tmpScale,_tmpShareNum,_tmpUrl,_tmpProgramId,_tmpFollowStatus,_tmpCreateTime,_tmpOwner,_tmpType,_tmpUserId,_tmpVideoId,_tmpStatus,_tmpRemark,_tmpVideoCoverPath,_tmpIsNativeVedio,_tmpProgress,_tmpErrorStatus,_tmpCommentNum,_tmpTagPic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both resources are freed in finally whatever happens while mapping the rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SingleDynamicVideo> getAllVideoData() {
    // No WHERE clause, unlike the owner-filtered reads, so a row with owner 0 and a row with owner
    // 2 both appear, ordered by createTime between them.
    final String _sql = "SELECT * FROM SingleDynamicVideo ORDER BY createTime";
    // Zero arguments, matching the SQL's lack of placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The whole table is read into memory at once, so the list grows with the table's size.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfPicSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picSize");
      final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseNum");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLiving = CursorUtil.getColumnIndexOrThrow(_cursor, "living");
      final int _cursorIndexOfPraiseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseStatus");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shareNum");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfVideoCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoverPath");
      final int _cursorIndexOfIsNativeVedio = CursorUtil.getColumnIndexOrThrow(_cursor, "isNativeVedio");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
      final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "commentNum");
      final int _cursorIndexOfTagPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tagPic");
      // Presized to the full row count.
      final List<SingleDynamicVideo> _result = new ArrayList<SingleDynamicVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SingleDynamicVideo _item;
        final long _tmpPId;
        _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        final String _tmpHeadPic;
        if (_cursor.isNull(_cursorIndexOfHeadPic)) {
          _tmpHeadPic = null;
        } else {
          _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpPic;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpPic = null;
        } else {
          _tmpPic = _cursor.getString(_cursorIndexOfPic);
        }
        final String _tmpPicSize;
        if (_cursor.isNull(_cursorIndexOfPicSize)) {
          _tmpPicSize = null;
        } else {
          _tmpPicSize = _cursor.getString(_cursorIndexOfPicSize);
        }
        final long _tmpPraiseNum;
        _tmpPraiseNum = _cursor.getLong(_cursorIndexOfPraiseNum);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final boolean _tmpLiving;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLiving);
        // Same nonzero-as-true decoding.
        _tmpLiving = _tmp != 0;
        final boolean _tmpPraiseStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPraiseStatus);
        _tmpPraiseStatus = _tmp_1 != 0;
        final double _tmpScale;
        _tmpScale = _cursor.getDouble(_cursorIndexOfScale);
        final long _tmpShareNum;
        _tmpShareNum = _cursor.getLong(_cursorIndexOfShareNum);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpProgramId;
        _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        final boolean _tmpFollowStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowStatus);
        _tmpFollowStatus = _tmp_2 != 0;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpOwner;
        _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpVideoCoverPath;
        if (_cursor.isNull(_cursorIndexOfVideoCoverPath)) {
          _tmpVideoCoverPath = null;
        } else {
          _tmpVideoCoverPath = _cursor.getString(_cursorIndexOfVideoCoverPath);
        }
        final boolean _tmpIsNativeVedio;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNativeVedio);
        _tmpIsNativeVedio = _tmp_3 != 0;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final boolean _tmpErrorStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfErrorStatus);
        _tmpErrorStatus = _tmp_4 != 0;
        final long _tmpCommentNum;
        _tmpCommentNum = _cursor.getLong(_cursorIndexOfCommentNum);
        final String _tmpTagPic;
        if (_cursor.isNull(_cursorIndexOfTagPic)) {
          _tmpTagPic = null;
        } else {
          _tmpTagPic = _cursor.getString(_cursorIndexOfTagPic);
        }
        // Column-order constructor call shared by all readers.
        _item = new SingleDynamicVideo(_tmpPId,_tmpHeadPic,_tmpNickname,_tmpPic,_tmpPicSize,_tmpPraiseNum,_tmpContent,_tmpLiving,_tmpPraiseStatus,_tmpScale,_tmpShareNum,_tmpUrl,_tmpProgramId,_tmpFollowStatus,_tmpCreateTime,_tmpOwner,_tmpType,_tmpUserId,_tmpVideoId,_tmpStatus,_tmpRemark,_tmpVideoCoverPath,_tmpIsNativeVedio,_tmpProgress,_tmpErrorStatus,_tmpCommentNum,_tmpTagPic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SingleDynamicVideo> getVideosByProgramID(long programId) {
    // There is no ORDER BY here, so the rows come back in whatever order SQLite produces, not
    // sorted by createTime like the other reads.
    final String _sql = "SELECT * FROM SingleDynamicVideo WHERE programId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long argument is bound directly; a primitive cannot be null, so there is no NULL branch.
    _statement.bindLong(_argIndex, programId);
    __db.assertNotSuspendingTransaction();
    // Blocking read on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfPicSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picSize");
      final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseNum");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLiving = CursorUtil.getColumnIndexOrThrow(_cursor, "living");
      final int _cursorIndexOfPraiseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseStatus");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shareNum");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfVideoCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoverPath");
      final int _cursorIndexOfIsNativeVedio = CursorUtil.getColumnIndexOrThrow(_cursor, "isNativeVedio");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
      final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "commentNum");
      final int _cursorIndexOfTagPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tagPic");
      // Presized to the number of matching rows.
      final List<SingleDynamicVideo> _result = new ArrayList<SingleDynamicVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SingleDynamicVideo _item;
        final long _tmpPId;
        _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        final String _tmpHeadPic;
        if (_cursor.isNull(_cursorIndexOfHeadPic)) {
          _tmpHeadPic = null;
        } else {
          _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpPic;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpPic = null;
        } else {
          _tmpPic = _cursor.getString(_cursorIndexOfPic);
        }
        final String _tmpPicSize;
        if (_cursor.isNull(_cursorIndexOfPicSize)) {
          _tmpPicSize = null;
        } else {
          _tmpPicSize = _cursor.getString(_cursorIndexOfPicSize);
        }
        final long _tmpPraiseNum;
        _tmpPraiseNum = _cursor.getLong(_cursorIndexOfPraiseNum);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final boolean _tmpLiving;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLiving);
        // Nonzero means true.
        _tmpLiving = _tmp != 0;
        final boolean _tmpPraiseStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPraiseStatus);
        _tmpPraiseStatus = _tmp_1 != 0;
        final double _tmpScale;
        _tmpScale = _cursor.getDouble(_cursorIndexOfScale);
        final long _tmpShareNum;
        _tmpShareNum = _cursor.getLong(_cursorIndexOfShareNum);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpProgramId;
        _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        final boolean _tmpFollowStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowStatus);
        _tmpFollowStatus = _tmp_2 != 0;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpOwner;
        _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpVideoCoverPath;
        if (_cursor.isNull(_cursorIndexOfVideoCoverPath)) {
          _tmpVideoCoverPath = null;
        } else {
          _tmpVideoCoverPath = _cursor.getString(_cursorIndexOfVideoCoverPath);
        }
        final boolean _tmpIsNativeVedio;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNativeVedio);
        _tmpIsNativeVedio = _tmp_3 != 0;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final boolean _tmpErrorStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfErrorStatus);
        _tmpErrorStatus = _tmp_4 != 0;
        final long _tmpCommentNum;
        _tmpCommentNum = _cursor.getLong(_cursorIndexOfCommentNum);
        final String _tmpTagPic;
        if (_cursor.isNull(_cursorIndexOfTagPic)) {
          _tmpTagPic = null;
        } else {
          _tmpTagPic = _cursor.getString(_cursorIndexOfTagPic);
        }
        // Column-order constructor call shared by all readers.
        _item = new SingleDynamicVideo(_tmpPId,_tmpHeadPic,_tmpNickname,_tmpPic,_tmpPicSize,_tmpPraiseNum,_tmpContent,_tmpLiving,_tmpPraiseStatus,_tmpScale,_tmpShareNum,_tmpUrl,_tmpProgramId,_tmpFollowStatus,_tmpCreateTime,_tmpOwner,_tmpType,_tmpUserId,_tmpVideoId,_tmpStatus,_tmpRemark,_tmpVideoCoverPath,_tmpIsNativeVedio,_tmpProgress,_tmpErrorStatus,_tmpCommentNum,_tmpTagPic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Resources are freed in finally, as in every one-shot read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SingleDynamicVideo> getVideoByVideoID(long videoId) {
    // An exact match on videoId with no ORDER BY, so when several rows match, their order is not
    // defined.
    final String _sql = "SELECT * FROM SingleDynamicVideo WHERE videoId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long; this lookup matches the rows that deleteVideoData would remove for the same
    // id.
    _statement.bindLong(_argIndex, videoId);
    __db.assertNotSuspendingTransaction();
    // Blocking read; the guard above has already run.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfPicSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picSize");
      final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseNum");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLiving = CursorUtil.getColumnIndexOrThrow(_cursor, "living");
      final int _cursorIndexOfPraiseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "praiseStatus");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shareNum");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfVideoCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoverPath");
      final int _cursorIndexOfIsNativeVedio = CursorUtil.getColumnIndexOrThrow(_cursor, "isNativeVedio");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
      final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "commentNum");
      final int _cursorIndexOfTagPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tagPic");
      // Usually zero or one element, but it is sized from the real row count.
      final List<SingleDynamicVideo> _result = new ArrayList<SingleDynamicVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SingleDynamicVideo _item;
        final long _tmpPId;
        _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        final String _tmpHeadPic;
        if (_cursor.isNull(_cursorIndexOfHeadPic)) {
          _tmpHeadPic = null;
        } else {
          _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpPic;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpPic = null;
        } else {
          _tmpPic = _cursor.getString(_cursorIndexOfPic);
        }
        final String _tmpPicSize;
        if (_cursor.isNull(_cursorIndexOfPicSize)) {
          _tmpPicSize = null;
        } else {
          _tmpPicSize = _cursor.getString(_cursorIndexOfPicSize);
        }
        final long _tmpPraiseNum;
        _tmpPraiseNum = _cursor.getLong(_cursorIndexOfPraiseNum);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final boolean _tmpLiving;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLiving);
        // Nonzero means true.
        _tmpLiving = _tmp != 0;
        final boolean _tmpPraiseStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPraiseStatus);
        _tmpPraiseStatus = _tmp_1 != 0;
        final double _tmpScale;
        _tmpScale = _cursor.getDouble(_cursorIndexOfScale);
        final long _tmpShareNum;
        _tmpShareNum = _cursor.getLong(_cursorIndexOfShareNum);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpProgramId;
        _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        final boolean _tmpFollowStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowStatus);
        _tmpFollowStatus = _tmp_2 != 0;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpOwner;
        _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpVideoCoverPath;
        if (_cursor.isNull(_cursorIndexOfVideoCoverPath)) {
          _tmpVideoCoverPath = null;
        } else {
          _tmpVideoCoverPath = _cursor.getString(_cursorIndexOfVideoCoverPath);
        }
        final boolean _tmpIsNativeVedio;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNativeVedio);
        _tmpIsNativeVedio = _tmp_3 != 0;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final boolean _tmpErrorStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfErrorStatus);
        _tmpErrorStatus = _tmp_4 != 0;
        final long _tmpCommentNum;
        _tmpCommentNum = _cursor.getLong(_cursorIndexOfCommentNum);
        final String _tmpTagPic;
        if (_cursor.isNull(_cursorIndexOfTagPic)) {
          _tmpTagPic = null;
        } else {
          _tmpTagPic = _cursor.getString(_cursorIndexOfTagPic);
        }
        // Column-order constructor call shared by all readers.
        _item = new SingleDynamicVideo(_tmpPId,_tmpHeadPic,_tmpNickname,_tmpPic,_tmpPicSize,_tmpPraiseNum,_tmpContent,_tmpLiving,_tmpPraiseStatus,_tmpScale,_tmpShareNum,_tmpUrl,_tmpProgramId,_tmpFollowStatus,_tmpCreateTime,_tmpOwner,_tmpType,_tmpUserId,_tmpVideoId,_tmpStatus,_tmpRemark,_tmpVideoCoverPath,_tmpIsNativeVedio,_tmpProgress,_tmpErrorStatus,_tmpCommentNum,_tmpTagPic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteVideoByData(List<Long> lstId) {
    __db.assertNotSuspendingTransaction();
    // Builds the statement text: with a list of three ids the SQL reads DELETE FROM
    // SingleDynamicVideo WHERE videoId IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM SingleDynamicVideo WHERE videoId IN (");
    final int _inputSize = lstId.size();
    // Appends one comma-separated ? per element, so the placeholder count always equals the list
    // size. An empty list gives IN (), which SQLite accepts and which matches no row, so nothing
    // is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled for this exact placeholder count; it is never shared with
    // other callers.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds the ids in list order to parameters 1 to n. For [5, null, 9], parameter 1 gets 5,
    // parameter 2 gets NULL and parameter 3 gets 9. A NULL inside IN never equals anything, so
    // null elements delete nothing, and duplicates simply match the same rows twice.
    for (Long _item : lstId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // The index advances for every element, null or not, so the bindings stay aligned with the
      // placeholders.
      _argIndex ++;
    }
    // The transaction opens only after every parameter is bound, so a failure while building the
    // statement leaves no transaction open.
    __db.beginTransaction();
    try {
      // Removes all matching rows in one statement; the count it returns is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Commits if the delete succeeded and rolls back otherwise, so a failed call deletes none of
      // the listed rows.
      __db.endTransaction();
    }
  }
}
