/*
 * Room access to the Balance table: a per-user balance stream, a replacing insert that returns the
 * new row id, and a delete of every row.
 */
package com.veldalin.lingmeng.common.bean.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.veldalin.lingmeng.common.bean.beans.tables.Balance

import io.reactivex.Flowable

@Dao
interface BalanceDao {
    /**
     * Takes the lowest-id row for the user; limit 1 keeps one row even when several match.
     */
    @Query("SELECT * FROM Balance where userId = :userId order by id limit 1")
    fun getBalance(userId: Int): Flowable<Balance>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: Balance): Long

    @Query("delete from Balance")
    fun deleteBalance()
}
