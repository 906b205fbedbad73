/*
 * Room queries over stored messages: paged reads per user, oldest first, one of them limited to
 * msgType 1, plus a replacing bulk insert and a delete of all rows.
 */
package com.veldalin.lingmeng.common.bean.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.veldalin.lingmeng.common.bean.beans.message.MessageBean

@Dao
interface MessageDao {
    /**
     * SQLite reads limit a,b as offset then count: position 20 and limit 10 return the 21st to
     * 30th message by createTime.
     */
    @Query("SELECT * FROM MessageBean where userId = :userId order by createTime ASC limit :position,:limit")
    fun getMessagesByPosition(
        userId: Int,
        position: Int,
        limit: Int
    ): List<MessageBean>

    @Query("SELECT * FROM MessageBean where userId = :userId and msgType = 1 order by createTime ASC limit :position,:limit")
    fun getActMessagesByPosition(
        userId: Int,
        position: Int,
        limit: Int
    ): List<MessageBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beans: List<MessageBean>)

    @Query("delete from MessageBean")
    fun clearMessageBean()
}
