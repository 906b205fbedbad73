/*
 * Room access to cached ChatUser rows. The inserts replace conflicting rows, and the clear empties
 * the whole table for every account. Each read filters by mineUserId, which defaults to
 * SessionUtils.userId at call time.
 */
package com.veldalin.lingmeng.common.bean.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.utils.SessionUtils

import io.reactivex.Flowable

/**
 * Reads default to the rows of the logged-in user (mineUserId).
 */
@Dao
interface ChatUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(lists: List<ChatUser>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chatUser: ChatUser)

    @Query("DELETE FROM ChatUser")
    fun clearChatUser()

    /**
     * Flowable re-emits the sorted friend list whenever Room sees the ChatUser table change; the
     * ByList version below reads once.
     */
    @Query("SELECT * FROM ChatUser where status = 'Normal' and mineUserId = :mineUserId order by pinyin")
    fun queryAllFriends(mineUserId: Int = SessionUtils.userId): Flowable<List<ChatUser>>

    @Query("SELECT * FROM ChatUser where status = 'Normal' and mineUserId = :mineUserId order by pinyin")
    fun queryAllFriendsByList(mineUserId: Int = SessionUtils.userId): List<ChatUser>

    /**
     * Returns null when that user has no row for this account.
     */
    @Query("SELECT * FROM ChatUser where userId = :userId and mineUserId = :mineUserId LIMIT 1")
    fun querySingleUser(userId: Int, mineUserId: Int = SessionUtils.userId): ChatUser?

    @Query("SELECT * FROM ChatUser where userId in (:userId) and mineUserId = :mineUserId ")
    fun queryUsers(userId: List<Long>, mineUserId: Int = SessionUtils.userId): List<ChatUser>
}
