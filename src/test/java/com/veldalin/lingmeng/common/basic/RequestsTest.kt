package com.veldalin.lingmeng.common.basic

import android.os.Looper
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import java.net.ServerSocket

/**
 * A request through Requests' Retrofit (its converter and call adapter) to the server chosen on the
 * environment screen, where nothing answers: the caller's error handler and final call run.
 */
@RunWith(RobolectricTestRunner::class)
class RequestsTest {

    @Test
    fun requestToAServerThatIsNotThereEndsInTheErrorHandler() {
        val port = ServerSocket(0).use { it.localPort }
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        // This app's preferences, as the start's SharedPreferencesTask sets them (it may run later).
        SharedPreferencesUtils.init(RuntimeEnvironment.getApplication())
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        CommonInit.getInstance().setBaseUrlByMode(true)
        assertEquals("http://127.0.0.1:$port/", CommonInit.getInstance().baseUrl)
        // Requests is built once per JVM, as once per process: an earlier test's may point elsewhere.
        Requests.resetRetrofit(CommonInit.getInstance().baseUrl)

        val caller = object : RequestCaller {
            override fun getRequestCallerId() = "RequestsTest"
        }
        var error: Throwable? = null
        var success = false
        var finished = false
        Requests.create(AppService::class.java).logout(SessionForm()).handleResponse(
            caller.makeSubscriber<VoidResult> { success = true }
                .ifError { error = it }
                .withFinalCall { finished = true })

        val deadline = System.currentTimeMillis() + 10_000
        while (!finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(finished)
        assertTrue(!success)
        assertEquals(408, (error as HttpException).code())
    }
}
