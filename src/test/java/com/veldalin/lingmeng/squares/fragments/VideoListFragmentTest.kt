package com.veldalin.lingmeng.squares.fragments

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.database.LingMengMemoryDataBase
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.squares.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * The square's video tab with no server answering: the first page ends in the network error view.
 */
@RunWith(RobolectricTestRunner::class)
class VideoListFragmentTest {

    @Test
    fun squareVideosShowTheNetworkErrorWithoutServer() {
        val port = ServerSocket(0).use { it.localPort }
        CommonInit.getInstance().init(RuntimeEnvironment.getApplication())
        // This app's preferences, as the start's SharedPreferencesTask sets them (it may run later).
        SharedPreferencesUtils.init(RuntimeEnvironment.getApplication())
        SessionUtils.setUrl("http://127.0.0.1:$port/")
        CommonInit.getInstance().setBaseUrlByMode(true)
        // Requests is built once per JVM: point it at the dead address too.
        Requests.resetRetrofit("http://127.0.0.1:$port/")
        // A new process's in-memory tables: the videos an earlier test's feed kept are gone.
        LingMengMemoryDataBase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = VideoListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.userVisibleHint = true

        var reload: View? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (reload?.isShown != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            reload = activity.findViewById(R.id.tv_reload)
        }
        assertTrue(reload?.isShown == true)
    }
}
