/*
 * Room access to NewSession rows ordered newest first by time, with a replacing insert, a full
 * delete and an agreeUp update for one userId.
 */
package com.veldalin.lingmeng.common.bean.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.veldalin.lingmeng.common.bean.beans.tables.NewSession

import io.reactivex.Flowable

@Dao
interface NewSessionDao {
    /**
     * The return type is a single row, so Room hands out only the first of the up to 30 rows,
     * re-read when the table changes.
     */
    @Query("SELECT * FROM NewSession order by time desc limit 30")
    fun getSession(): Flowable<NewSession>

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM NewSession order by time desc limit 1")
    fun getSingleSession(): NewSession?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(session: NewSession): Long

    @Query("delete from NewSession")
    fun deleteSession()

    @Query("update NewSession set agreeUp = :value where userId = :userId")
    fun updateAgreeup(userId: Int, value: Int)
}
