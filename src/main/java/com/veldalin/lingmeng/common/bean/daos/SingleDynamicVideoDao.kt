/*
 * Room queries over cached SingleDynamicVideo rows, split by whether a row's userId equals its own
 * userIdType column. Each split has a Flowable read that re-emits on table changes and a one-shot
 * read. Inserts replace rows that clash. Deletes remove one video, a list of ids, all but one, or
 * all.
 */
package com.veldalin.lingmeng.common.bean.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo

import io.reactivex.Flowable

@Dao
interface SingleDynamicVideoDao {

    /**
     * Videos of one program, in ascending videoId order.
     */
    @Query("SELECT * FROM SingleDynamicVideo where programId = :pId order by videoId")
    fun getVideosByProgramID(pId: Long): List<SingleDynamicVideo>

    @Query("SELECT * FROM SingleDynamicVideo where videoId = :vId order by videoId")
    fun getVideoByVideoID(vId: Long): List<SingleDynamicVideo>

    /**
     * userIdType is a column of the same row, so this matches rows where the two columns hold the
     * same value.
     */
    @Query("SELECT * FROM SingleDynamicVideo where userId = userIdType order by videoId")
    fun getVideosByUser(type: String): Flowable<List<SingleDynamicVideo>>

    @Query("SELECT * FROM SingleDynamicVideo where userId = userIdType order by videoId")
    fun getVideosOnceByUser(): List<SingleDynamicVideo>

    /**
     * Here type is bound and compared with userId directly.
     */
    @Query("SELECT * FROM SingleDynamicVideo where userId = :type order by videoId")
    fun getVodeosByType(type: String): List<SingleDynamicVideo>

    /**
     * The complement of the userId = userIdType reads, newest videoId first.
     */
    @Query("SELECT * FROM SingleDynamicVideo where userId != userIdType order by videoId desc")
    fun getVideosByOwner(): Flowable<List<SingleDynamicVideo>>

    @Query("SELECT * FROM SingleDynamicVideo where userId != userIdType order by videoId desc")
    fun getVideosOnceByOwner(): List<SingleDynamicVideo>



    @Query("SELECT * FROM SingleDynamicVideo order by videoId desc")
    fun getAllVideoData(): List<SingleDynamicVideo>

    @Query("delete from SingleDynamicVideo where videoId = :vId")
    fun deleteVideoData(vId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(session: List<SingleDynamicVideo>)

    /**
     * Keeps only the rows whose videoId equals vId; if none match, the table ends up empty.
     */
    @Query("delete from SingleDynamicVideo where videoId != :vId")
    fun deleteAllVideosExcept(vId: Long)
    @Query("delete from SingleDynamicVideo")
    fun deleteAllVideos()
    /**
     * Removes every row whose videoId is in idList.
     */
    @Query("delete from SingleDynamicVideo where videoId in (:idList)")
    fun deleteVideoByData(idList:List<Long>)
}
