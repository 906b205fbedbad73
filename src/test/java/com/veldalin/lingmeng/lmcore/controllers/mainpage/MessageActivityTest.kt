/*
 * Signs in as user 7 and stores two notices in the app database, one for user 7 and one for user
 * 8. It then opens the notification centre with no server answering and checks that only user 7's
 * notice shows.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage

import com.veldalin.lingmeng.common.bean.beans.message.MessageBean
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/**
 * The notification centre with no server answering shows the user's own stored notices, and
 * those of no other account.
 */
@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {

    @Test
    fun storedNoticesOfThisUserShowWhenTheServerFails() {
        ScreensHost.start()
        ScreensHost.login(7)
        // The insert runs on its own single-thread executor, and get() blocks until it is done.
        // This way the rows exist before the activity starts, and any insert failure is rethrown.
        Executors.newSingleThreadExecutor().submit {
            // userId 7 matches login(7). The row for user 8 must not appear.
            LingMengDatabase.getInstance().messageDao().insert(listOf(
                    MessageBean(title = "周榜结算", body = "你上榜了", userId = 7, noticeSn = 1, createTime = 1000),
                    MessageBean(title = "别人的通知", body = "", userId = 8, noticeSn = 2, createTime = 2000)))
        }.get()

        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get().window.decorView
        assertTrue(ScreensHost.waitForText(screen, "周榜结算"))
        assertFalse("别人的通知" in ScreensHost.shownTexts(screen))
    }
}
