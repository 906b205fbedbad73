/*
 * Hands WXEntryActivity's onResp responses built from the WeChat open SDK's classes, as the SDK
 * delivers them, and checks what the screen does with each: it shows a dialog, finishes, or starts
 * the code check. Each response goes to its own freshly set-up activity.
 */
package com.veldalin.lingmeng.lmapp.wxapi

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.veldalin.lingmeng.lmapp.AppHost
import com.veldalin.lingmeng.lmapp.controllers.login.CodeCheckActivity
import com.veldalin.lingmeng.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** WeChat's answers, as its SDK hands them to the entry screen. */
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @Test
    fun aRefusalShowsItsReasonAndASignInCodeClosesTheScreen() {
        AppHost.start()
        val refused = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // A denied authorization must leave a dialog showing and the activity not finishing.
        refused.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; errStr = "denied" })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(refused.isFinishing)

        val signedIn = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // ERR_OK with a code is the success path; only the screen's finishing is checked, not what
        // the code is used for.
        signedIn.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code" })
        assertTrue(signedIn.isFinishing)
    }

    @Test
    fun theMiniProgramsAnswerTakesAnUnregisteredUserToTheCodeCheck() {
        AppHost.start()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // An empty WXLaunchMiniProgram.Resp with no fields set is enough to route to
        // CodeCheckActivity and close the entry screen.
        entry.onResp(WXLaunchMiniProgram.Resp())
        assertEquals(CodeCheckActivity::class.java.name, AppHost.nextStarted().component?.className)
        assertTrue(entry.isFinishing)
    }
}
