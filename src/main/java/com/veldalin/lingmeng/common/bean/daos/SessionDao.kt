/*
 * Room access to Session rows by descending id: a single-row stream, a replacing insert that
 * returns the row id, and a delete of every row.
 */
package com.veldalin.lingmeng.common.bean.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.veldalin.lingmeng.common.bean.beans.Session

import io.reactivex.Flowable

@Dao
interface SessionDao {
    @Query("SELECT * FROM Session order by id desc limit 30")
    fun getSession(): Flowable<Session>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(session: Session): Long

    @Query("delete from Session")
    fun deleteSession()
}
