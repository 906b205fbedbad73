/*
 * Each test calls one view model method and idles the main looper until the LiveData it watches
 * changes, then checks the final state. The view models come from PlayerViewModel,
 * RechargeCenterViewModel and PassThroughViewModel. Before each test, the network setup aims
 * requests at a local port with nothing listening, so every request fails.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import android.os.Looper
import com.veldalin.lingmeng.common.bean.form.PayForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * The live room's view model, the recharge order and the pass-through gift against a server that
 * does not answer, and the continuous-gift countdown.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {

    @Before
    fun noServer() {
        // ServerSocket(0) takes a free port from the system, and use closes it at once, so nothing
        // is left listening there.
        val port = ServerSocket(0).use { it.localPort }
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        // Runs after init and setUrl, in that order.
        CommonInit.getInstance().setBaseUrlByMode(true)
    }

    /**
     * Idles the main looper every 20 ms until done() holds or 10 s have passed. A timeout does not
     * fail here, so each test asserts the state itself afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Work posted to the main looper, such as LiveData updates and callbacks, runs only
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun roomBaseInfoWithNoServerReachesTheErrorState() {
        val viewModel = PlayerViewModel()
        viewModel.getLivRoomBase(42)
        idleUntil { viewModel.errorState.value != null }

        assertEquals(42, viewModel.programId)
        // A failed base-info request leaves -1 in errorState and no baseData.
        assertEquals(-1, viewModel.errorState.value)
        assertNull(viewModel.baseData.value)
    }

    @Test
    fun continuousGiftCountdownEndsAtFullProgress() {
        val viewModel = PlayerViewModel()
        // The wait compares the float exactly with 1.0f, so the countdown must end on that exact
        // value.
        viewModel.timeInternal(200)
        idleUntil { viewModel.liansongTime.value == 1.0f }

        assertEquals(1.0f, viewModel.liansongTime.value)
    }

    @Test
    fun rechargeOrderWithNoServerEndsItsLoadingWithoutAPayment() {
        val viewModel = RechargeCenterViewModel()
        viewModel.queryNewCreateAppPay(PayForm())
        // The loading flag is already true on return, before the failed request is seen.
        assertEquals(true, viewModel.isShowPayLoading.value)
        idleUntil { viewModel.isShowPayLoading.value == false }

        assertEquals(false, viewModel.isShowPayLoading.value)
        assertNull(viewModel.payValue.value)
    }

    @Test
    fun passThroughGiftWithNoServerEndsInItsErrorState() {
        val viewModel = PassThroughViewModel()
        viewModel.changeGiftCount(3)
        viewModel.sendGift(mapOf(7 to 3), true)
        idleUntil { viewModel.sendGiftFinal.value == true }

        // changeGiftCount(3) is reported back by mGiftAmount as the string "3".
        assertEquals("3", viewModel.mGiftAmount)
        assertNotNull(viewModel.sendGiftError.value)
        assertNull(viewModel.sendResult.value)
    }
}
