/*
 * Declares the on-disk Room database file LingMeng.db with six entity tables at schema version 13,
 * and hands out one DAO per table group. The first call to getInstance() builds a single
 * process-wide instance behind double-checked locking. It takes the application context from
 * CommonInit, so that must be set up before the first call. Migrations cover each step from 3 to
 * 13, each adding a table or columns, so a file at version 3 or later upgrades without losing
 * rows. An older file has no path, and Room fails to open it.
 */
package com.veldalin.lingmeng.common.bean.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean
import com.veldalin.lingmeng.common.bean.beans.message.MessageBean
import com.veldalin.lingmeng.common.bean.beans.tables.Balance
import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.bean.daos.BalanceDao
import com.veldalin.lingmeng.common.bean.daos.ChatUserDao
import com.veldalin.lingmeng.common.bean.daos.MessageDao
import com.veldalin.lingmeng.common.bean.daos.NewSessionDao
import com.veldalin.lingmeng.common.bean.daos.ShieldSettingDao
import com.veldalin.lingmeng.common.bean.daos.TabDao
import com.veldalin.lingmeng.common.init.CommonInit

/**
 * Raising version needs a matching Migration in buildDatabase. Room checks the migrated schema
 * against these entities and fails on a mismatch.
 */
@Database(
    entities = [MessageBean::class, NewSession::class, Balance::class, ChatUser::class, ShieldSettingBean::class, NewProgramTab::class]
    , version = 13
)
abstract class LingMengDatabase : RoomDatabase() {

    abstract fun sessionDao(): NewSessionDao
    abstract fun messageDao(): MessageDao
    abstract fun balanceDao(): BalanceDao
    abstract fun chatUserDao(): ChatUserDao
    abstract fun shieldDao(): ShieldSettingDao
    abstract fun tabDao(): TabDao

    companion object {

        @Volatile
        private var INSTANCE: LingMengDatabase? = null

        fun getInstance(): LingMengDatabase {
            // The first check skips the lock once the instance exists.
            if (INSTANCE == null) {
                synchronized(this) {
                    // The second check, inside the lock, stops two threads that both passed the
                    // first check from building two databases.
                    if (INSTANCE == null) {
                        INSTANCE = buildDatabase()
                    }
                }
            }
            // Not null here, because this call or an earlier one assigned it.
            return INSTANCE!!
        }

        /**
         * getInstance() under the name its Kotlin callers use.
         */
        val instance: LingMengDatabase
            @JvmName("instanceValue") get() = getInstance()

        /**
         * Called only under the lock, while INSTANCE is still null.
         */
        private fun buildDatabase(): LingMengDatabase {
            // Room chains the migrations: a version 5 file runs 5_6 through 12_13 in order to
            // reach 13.
            return Room.databaseBuilder(
                CommonInit.getInstance().getApp(),
                LingMengDatabase::class.java, "LingMeng.db"
            )
                .addMigrations(
                    MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9
                    , MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13
                )
                .build()
        }

        /**
         * Creates MessageBean in its version 4 shape; userId, miniUserName and msgType come later
         * from 4_5, 9_10 and 11_12. IF NOT EXISTS avoids a failure if the table is already there.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `MessageBean` (`programId` INTEGER," +
                            " `newCount` INTEGER," +
                            " `createTime` INTEGER NOT NULL," +
                            " `createTimeStr` TEXT NOT NULL," +
                            " `detailText` TEXT NOT NULL," +
                            " `title` TEXT NOT NULL," +
                            " `body` TEXT NOT NULL," +
                            " `pic` TEXT," +
                            " `touchType` TEXT," +
                            " `touchValue` TEXT," +
                            " `displayType` TEXT," +
                            " `sysType` TEXT," +
                            " `noticeSn` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
                )
            }
        }

        /**
         * SQLite needs a default for a NOT NULL column added to a table that has rows; existing
         * messages get userId 0.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE MessageBean  ADD COLUMN userId INTEGER NOT NULL DEFAULT 0")
            }
        }
        /**
         * The composite key lets one userId appear once for each mineUserId value.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `ChatUser` (`headPic` TEXT NOT NULL, `nickname` TEXT NOT NULL," +
                            " `userId` INTEGER NOT NULL, `userLevel` INTEGER NOT NULL," +
                            " `status` TEXT NOT NULL, `anchorLevel` INTEGER NOT NULL," +
                            " `userType` TEXT NOT NULL, `programId` INTEGER NOT NULL," +
                            " `mySign` TEXT NOT NULL, `royalLevel` INTEGER NOT NULL," +
                            " `nickcolor` TEXT NOT NULL, `pinyin` TEXT NOT NULL," +
                            " `mineUserId` INTEGER NOT NULL, PRIMARY KEY(`userId`, `mineUserId`))"
                )
            }
        }
        /**
         * Two statements, because SQLite's ALTER TABLE adds one column at a time; existing rows
         * get empty strings.
         */
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE  ChatUser ADD COLUMN royalPic TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE  ChatUser ADD COLUMN royalSmallPic TEXT NOT NULL DEFAULT ''")
            }
        }
        /**
         * userId is the primary key, so each user has one settings row; the flags are integers
         * defaulting to 0.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `ShieldSettingBean` (`isShieldAll` INTEGER  NOT NULL DEFAULT 0," +
                        " `isShieldStreamer` INTEGER  NOT NULL DEFAULT 0," +
                        " `isShieldEnter` INTEGER  NOT NULL DEFAULT 0," +
                        " `isAchor` INTEGER  NOT NULL DEFAULT 0," +
                        " `isShieldGift` INTEGER  NOT NULL DEFAULT 0," +
                        " `userId` INTEGER PRIMARY KEY NOT NULL DEFAULT 0)")
            }
        }

        /**
         * Existing sessions get 0 for both new level columns.
         */
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE  NewSession ADD COLUMN userLevel INTEGER  NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE  NewSession ADD COLUMN royalLevel INTEGER  NOT NULL DEFAULT 0")
            }
        }

        /**
         * Existing messages get an empty miniUserName.
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE  MessageBean ADD COLUMN miniUserName TEXT  NOT NULL DEFAULT ''")
            }
        }
        /**
         * The column NewSessionDao.updateAgreeup writes; existing rows start at 0.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE  NewSession ADD COLUMN agreeUp INTEGER  NOT NULL DEFAULT 0")
            }
        }
        /**
         * Existing messages get msgType 0, so the msgType = 1 query in MessageDao skips them.
         */
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE  MessageBean ADD COLUMN msgType INTEGER  NOT NULL DEFAULT 0")
            }
        }
        /**
         * Existing chat users get firstSight 0.
         */
        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE  ChatUser ADD COLUMN firstSight INTEGER  NOT NULL DEFAULT 0")
            }
        }
    }
}
