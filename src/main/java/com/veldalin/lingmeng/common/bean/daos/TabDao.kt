/*
 * Room access to program tabs: a list stream ordered by id that re-emits when the table changes, a
 * replacing bulk insert, and a delete of every tab.
 */
package com.veldalin.lingmeng.common.bean.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab

import io.reactivex.Flowable

@Dao
interface TabDao {
    @Query("SELECT * FROM NewProgramTab order by id")
    fun getTabs(): Flowable<List<NewProgramTab>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(session: List<NewProgramTab>)

    @Query("delete from NewProgramTab")
    fun deleteAllTab()
}
