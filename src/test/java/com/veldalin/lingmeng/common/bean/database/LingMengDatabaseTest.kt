/*
 * Runs the app's Room database under Robolectric. A stored session is read back whole. Friend rows
 * inserted while SessionUtils.userId is 7 are then listed for that account only, filtered by
 * status and ordered, and queried by id regardless of status. Switching userId to 8 hides them.
 * Every database call goes through io, which submits the block to a new single-thread executor and
 * blocks on get for its result.
 */
package com.veldalin.lingmeng.common.bean.database

import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LingMengDatabaseTest {

    /** Room refuses the main thread, so each step runs as the app runs it, off the main thread. */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun sessionAndFriendsAreStoredAndReadBackPerAccount() {
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        val db = LingMengDatabase.getInstance()

        val stored = io {
            db.sessionDao().insert(NewSession().apply {
                userId = 7; sessionId = "s7"; nickname = "七"; setLogin(true); agreeUp = true
            })
            db.sessionDao().getSingleSession()!!
        }
        assertEquals(7, stored.userId)
        assertEquals("s7", stored.sessionId)
        assertTrue(stored.isLogin && stored.agreeUp)

        SessionUtils.userId = 7
        io {
            // None of these constructors sets mineUserId. The friend check below still expects 7,
            // so the owner comes from the account set just above.
            db.chatUserDao().insert(listOf(
                ChatUser(nickname = "b", userId = 2L, status = "Normal", pinyin = "b"),
                ChatUser(nickname = "a", userId = 1L, status = "Normal", pinyin = "a", firstSight = true),
                ChatUser(nickname = "c", userId = 3L, status = "None", pinyin = "c")))
        }
        val friends = io { db.chatUserDao().queryAllFriendsByList() }
        // Only the two Normal rows come back, in the order 1 then 2, though they were inserted as
        // b then a. User 3, with status None, is left out. Pinyin and userId give the same order
        // here, so either may be the sort key.
        assertEquals(listOf(1L, 2L), friends.map { it.userId })
        assertTrue(friends[0].firstSight && friends[0].mineUserId == 7)
        // queryUsers matches by id without the friend status filter, so all three rows are found,
        // the None row included.
        assertEquals(3, io { db.chatUserDao().queryUsers(listOf(1L, 2L, 3L)) }.size)

        // Another account on the same phone sees none of these rows.
        SessionUtils.userId = 8
        assertTrue(io { db.chatUserDao().queryAllFriendsByList() }.isEmpty())
    }
}
