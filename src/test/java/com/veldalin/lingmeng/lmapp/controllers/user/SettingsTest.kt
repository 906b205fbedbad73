package com.veldalin.lingmeng.lmapp.controllers.user

import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.controllers.user.assertSees
import com.veldalin.lingmeng.lmcore.controllers.user.inRow
import com.veldalin.lingmeng.common.widgets.switchbutton.SwitchButton
import com.veldalin.lingmeng.lmcore.adapter.PushSettingAdapter
import com.veldalin.lingmeng.lmcore.controllers.user.clickText
import com.veldalin.lingmeng.lmcore.controllers.user.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings take the stand-in's settings tab (the dynamic code row); a push switch and the privacy
 * page's recommendation switch are saved and read back when the pages open again.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun pushAndPrivacySettingsAreSavedAndReadBack() {
        val app = AppDriver().signIn("13900009002").click("view_mine").click("ivSetting")
        app.assertSees("未开启")

        app.click("rl_push_setting").clickText("评论", "iv_notify").back().click("rl_push_setting")
        val rows = ((app.find("mRecyclerView") as RecyclerView).adapter as PushSettingAdapter).data
        assertFalse(rows.first { it.set?.code == "CommentMsg" }.set!!.open)
        assertTrue(rows.first { it.set?.code == "PraiseMsg" }.set!!.open)
        app.back()

        app.click("rlPrivacyRootView").clickText("个性化推荐", "btn_switch").back()
        assertEquals(false, app.user("13900009002")!!.getBoolean("openRecommend"))
        app.click("rlPrivacyRootView")
        assertFalse((app.inRow("个性化推荐", "sb_sw_button") as SwitchButton).isChecked)
    }
}
