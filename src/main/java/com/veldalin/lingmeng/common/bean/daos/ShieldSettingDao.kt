/*
 * Reads and writes shield settings by userId; the insert replaces a row with the same key, so a
 * user keeps at most one row.
 */
package com.veldalin.lingmeng.common.bean.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean

@Dao
interface ShieldSettingDao {
    @Query("SELECT * FROM ShieldSettingBean where userId = :userId order by userId limit 1")
    fun getSetting(userId: Int): ShieldSettingBean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beans: ShieldSettingBean)
}
