/*
 * Checks that a push notification leads to the screen it names. One path is a tapped push reaching
 * RongPushSpringboardActivity as a view intent; the other is a payload handed straight to
 * RPushUtil.parseJson. Each test calls AppHost.start before acting, then reads AppHost.nextStarted
 * for the launched activity and its extras.
 */
package com.veldalin.lingmeng.lmapp.push

import android.content.Intent
import android.net.Uri
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmapp.AppHost
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.platform_push.receiver.RPushUtil
import com.veldalin.platform_push.receiver.RongPushSpringboardActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RPushUtilTest {

    @Test
    fun aTappedPushOpensThePageItNames() {
        AppHost.start()
        // The payload is JSON text inside JSON: appData is itself a string holding action and
        // link, and it is nested in the options extra.
        val appData = JSONObject().put("action", "url").put("link", "http://127.0.0.1/notice").toString()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.veldalin.lingmeng/conversationlist?isFromPush=true"))
                .putExtra("options", JSONObject().put("appData", appData).toString())
        // Only create is driven, so the next screen must be launched by the end of onCreate for
        // the assertions to see it.
        Robolectric.buildActivity(RongPushSpringboardActivity::class.java, intent).create()
        val next = AppHost.nextStarted()
        assertEquals(PushWebActivity::class.java.name, next.component?.className)
        assertEquals("http://127.0.0.1/notice", next.getStringExtra(BusiConstant.PUSH_URL))
    }

    @Test
    fun aLivePushOpensOneOfItsRooms() {
        AppHost.start()
        // programIds is one comma-separated string; either id is accepted, so which room opens is
        // not pinned down.
        RPushUtil.parseJson("""{"action":"live","programIds":"7,9"}""", RuntimeEnvironment.getApplication())
        val next = AppHost.nextStarted()
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        // The default 0 is outside the set, so a missing extra fails the check.
        assertTrue(next.getIntExtra(IntentParamKey.PROGRAM_ID.name, 0) in setOf(7, 9))
    }
}
