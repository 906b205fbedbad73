/*
 * Holds SingleDynamicVideo rows in an in-memory Room database, so the rows are gone when the
 * process ends. One instance per process is built on first access with the same double-checked
 * locking, taking the application context from CommonInit.
 */
package com.veldalin.lingmeng.common.bean.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.bean.daos.SingleDynamicVideoDao
import com.veldalin.lingmeng.common.init.CommonInit

@Database(
    entities = [SingleDynamicVideo::class]
    , version = 5
)
abstract class LingMengMemoryDataBase : RoomDatabase() {
    abstract fun singleDynamicVideoDao(): SingleDynamicVideoDao

    companion object {

        @Volatile private var INSTANCE: LingMengMemoryDataBase? = null

        fun getInstance(): LingMengMemoryDataBase {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = buildDatabase()
                    }
                }
            }
            return INSTANCE!!
        }

        /**
         * getInstance() under the name its Kotlin callers use.
         */
        val instance: LingMengMemoryDataBase
            @JvmName("instanceValue") get() = getInstance()

        private fun buildDatabase(): LingMengMemoryDataBase {
            // No file is written, so each process starts with an empty database. Destructive
            // migration has no stored rows to drop across versions.
            return Room.inMemoryDatabaseBuilder(
                CommonInit.getInstance().getApp(),
                LingMengMemoryDataBase::class.java
            ).fallbackToDestructiveMigration()
                .build()
        }
    }
}
