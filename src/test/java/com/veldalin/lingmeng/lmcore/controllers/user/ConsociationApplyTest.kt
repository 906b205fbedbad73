package com.veldalin.lingmeng.lmcore.controllers.user

import com.veldalin.lingmeng.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Applying to join as a guild (Mine tab, 入驻与合作): an empty name is refused by the form; a filled one
 * is kept by the stand-in, and opening the guild page again shows the application under review. A
 * business cooperation needs its company's name as well.
 */
@RunWith(RobolectricTestRunner::class)
class ConsociationApplyTest {

    @Test
    fun guildApplicationIsKeptAndItsStateShown() {
        val app = AppDriver().signIn("13900009006").closePopups().click("view_mine").clickText("入驻与合作").click("iv_union")
        app.click("btn_submit")
        assertTrue(app.toasted("请输入真实姓名"))

        app.type("et_real_name", "张三").type("et_telephone", "13900009006").type("et_wechat_number", "zhangsan3")
        app.click("btn_submit")
        assertTrue(app.toasted("提交成功，正在审核，请耐心等待~！"))

        app.click("iv_union")
        app.assertSees("您的申请（张三）正在审核中，请耐心等待~")
    }

    @Test
    fun businessApplicationNeedsTheCompanysName() {
        val app = AppDriver().signIn("13900009006").closePopups().click("view_mine").clickText("入驻与合作").click("iv_business")
        app.type("et_real_name", "李四").type("et_telephone", "13900009006").type("et_wechat_number", "lisi4").click("btn_submit")
        assertTrue(app.toasted("请输入公司名称"))
        app.type("et_company_name", "羚萌文化").click("btn_submit")
        assertTrue(app.toasted("提交成功，正在审核，请耐心等待~！"))
        assertEquals("羚萌文化", app.backend!!.handler(server.UserServiceHandler::class.java).applications[app.user("13900009006")!!.getString("userId") + "Business"]!!.getString("companyName"))
    }
}
