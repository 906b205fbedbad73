package com.veldalin.lingmeng.chat

import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** The steps that the chat and squares job tests share beside AppDriver's: the last toast, another user, another device. */
fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** What another user's device ([mobile], signed in) asks of the stand-in. */
fun AppDriver.asOtherDevice(mobile: String, path: String, body: String) {
    val store = backend!!.store()
    val session = store.login(store.userByMobile(mobile))
    OkHttpClient().newCall(Request.Builder().url(backend.url() + path)
        .header("x-inf", "{\"sessionId\":\"$session\"}")
        .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close()
}

/** Signs the user out (Mine, settings, sign out) and [mobile] in, as a second user of the same phone does. */
fun AppDriver.switchUser(mobile: String): AppDriver {
    click("view_mine").click("ivSetting").click("exitBtn")
    until { current is MainActivity }
    closePopups() // the sign-in dialog that comes
    click("view_mine").click("btm_login").click("cb_check_box").click("view_phone_number_fast_login")
    type("phone_num", mobile).click("get_code").type("code_num", "@sms:$mobile").click("login_btn")
    until { current is MainActivity }
    return this
}

/**
 * For a test that runs without the stand-in: ends an earlier test's activities as a new process
 * would (AppDriver with no server) and points the app's requests at a closed port, since Requests
 * is built once per JVM and would still reach the stand-in an earlier test started.
 */
fun noServer() {
    AppDriver(null)
    Requests.resetRetrofit("http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
}
