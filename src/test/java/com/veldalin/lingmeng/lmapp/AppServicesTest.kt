package com.veldalin.lingmeng.lmapp

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.BuildConfig
import com.veldalin.lingmeng.lmapp.controllers.WelcomeActivity
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmcore.controllers.live.invite.InviteFriendsActivity
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareActivity
import com.veldalin.lingmeng.lmcore.keeplive.OnePixelActivity
import com.veldalin.lingmeng.lmcore.keeplive.services.OnePixelLiveService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import server.StatisticsServiceHandler
import server.TaskServiceHandler

/**
 * The app's services from its start, on the backend stand-in: with the screen off the keep-alive page
 * holds the app; without a network a request says so; a tapped push (through the push receiver) opens the page it names and its
 * tap is counted; a newer version on the server opens the update prompt; a picture upload asks for
 * storage, and a refusal is explained; real-name verification ends in its stand-in's "not verified";
 * a room's share ends in the share apps' answers (neither app is on this device), its invite picture shows and opens inviting friends; on a Huawei phone the
 * install its app market recorded is reported; a link that opens the app reports the install channel it carries.
 */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {

    @Test
    fun withTheScreenOffAOnePixelPageKeepsTheAppAliveUntilTheScreenIsOn() {
        val app = AppDriver().launch().click("tv_agree")
        val system = shadowOf(RuntimeEnvironment.getApplication())
        val keepAlive = generateSequence { system.nextStartedService }.first { it.component?.className == OnePixelLiveService::class.java.name }
        Robolectric.buildService(OnePixelLiveService::class.java, keepAlive).create().startCommand(0, 1)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        assertTrue(app.until { app.current is OnePixelActivity })
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(app.until { app.current is MainActivity })
    }

    @Test
    fun withoutANetworkTheAppSaysSoWhenItAsksTheServer() {
        val app = AppDriver().launch().click("tv_agree")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.tap("新秀")
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTappedPushOpensTheTaskCentreAndCountsTheTap() {
        val app = AppDriver().signIn("13700000010")
        val appData = JSONObject().put("action", "TaskCenter").put("isNeedLog", "T").put("noticeId", "88").toString()
        // The push service's broadcast of the tapped notification, which the app's push receiver takes.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("io.rong.push.intent.MESSAGE_CLICKED")
                .setPackage(RuntimeEnvironment.getApplication().packageName).putExtra("pushData", appData))
        assertTrue(app.until { app.current is WelfareActivity })
        assertTrue(app.shows("每日签到(0/1)"))
        assertTrue(app.backend!!.handler(StatisticsServiceHandler::class.java).reports
                .any { it.getString("path") == "user/app/countLog" && it.getString("id") == "88" })
    }

    @Test
    fun aNewerVersionOnTheServerOpensTheUpdatePrompt() {
        val app = AppDriver()
        app.backend!!.store().data.getJSONObject("appVersion").run {
            put("versionCode", BuildConfig.VERSION_CODE + 1)
            put("versionName", "5.33.0")
            put("content", "修复了一些问题")
            put("downloadUrl", "apk/lingmeng-5.33.0.apk")
        }
        app.launch().click("tv_agree")
        assertTrue(app.shows("发现新版本 5.33.0"))
        assertTrue(app.shows("修复了一些问题"))
        app.find("tvNewAlertBtnRight").performClick()
        val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals(app.backend!!.url() + "apk/lingmeng-5.33.0.apk", download.dataString)
    }

    @Test
    fun aPictureUploadAsksForStorageAndARefusalIsExplained() {
        val app = AppDriver().signIn("13700000011").closePopups()
        // storage, allowed on the main screen's prompt, turned off again in the system's settings
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.click("view_mine").tap("入驻与合作").click("iv_anchor").click("sdv_picture1")
        assertTrue(app.shows("用于读取存储，上传图片"))
        val asked = shadowOf(app.current).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        app.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        app.settle()
        assertEquals("无法获取到存储权限，请手动到设置中开启", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun realNameVerificationEndsInTheStandInsNotVerified() {
        val app = AppDriver().signIn("13700000013").closePopups()
        app.click("view_mine").click("ivSetting").tap("实名认证")
        // Shown, though a timer of an earlier test's room may toast after it.
        assertTrue(app.until { ShadowToast.showedToast("实名认证暂不可用，未认证") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as in StartApp (the legacy graphics decode none into Fresco's bitmaps)
    fun aRoomShareEndsInTheShareAppsAnswers() {
        val app = AppDriver().signIn("13700000014").closePopups()
        app.tap("小鹿的歌房").click("tv_action_share").click("llWX")
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast())
        app.click("tv_action_share").click("llQQ")
        assertEquals("QQ分享失败，原因：QQ is not available", ShadowToast.getTextOfLatestToast())
        app.click("tv_action_share").tap("复制链接")
        val clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java).primaryClip
        assertEquals(app.backend!!.url() + "share/room/2001", clip!!.getItemAt(0).text.toString())
        // the more menu's share shares the room too
        app.click("tv_action_more").tap("分享").tap("复制链接")
        assertTrue(app.texts().contains("toast: 已复制"))
        // the invite picture the stand-in serves shows in the share, and opens inviting friends
        app.click("tv_action_share")
        assertTrue(app.until { runCatching { (app.find("sdvImage") as SimpleDraweeView).hierarchy.hasImage() }.getOrDefault(false) })
        app.click("sdvImage")
        assertTrue(app.until { app.current is InviteFriendsActivity })
    }

    @Test
    fun aWebPagesShareOpensItsSheetWithThePagesShare() {
        // the hot list's second banner, an activity's page that may be shared
        val app = AppDriver().signIn().closePopups().tap("热门").row("banner", 2)
        app.click("ivOperation").tap("复制链接")
        val clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java).primaryClip
        assertEquals("https://act.example/dance", clip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aHuaweiPhoneReportsTheInstallItsAppMarketRecorded() {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0")
        Robolectric.setupContentProvider(AppMarketRecord::class.java, "com.huawei.appmarket.commondata")
        val app = AppDriver().launch().click("tv_agree")
        val reports = app.backend!!.handler(StatisticsServiceHandler::class.java).reports
        assertTrue(app.until { reports.any { it.getString("path") == "user/ascribe/save" } })
        val report = reports.first { it.getString("path") == "user/ascribe/save" }
        assertEquals(listOf("AppGallery", "1700000000000", "1700000100000"),
                listOf(report.getString("ascribeInfo"), report.getString("downloadTime"), report.getString("installTime")))
    }

    /** The app market of a Huawei phone: its record of this app's install (channel, download and install seconds). */
    class AppMarketRecord : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
                MatrixCursor(arrayOf("channel", "download", "install")).apply { addRow(arrayOf<Any>("AppGallery", 1700000000L, 1700000100L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun aLinkThatOpensTheAppReportsTheInstallChannelItCarries() {
        val app = AppDriver()
        val data = JSONObject().put("h5Sid", "s7").put("h5Pid", "p9").put("h5ChannelCode", "spring").toString()
        app.open(Intent(Intent.ACTION_VIEW, Uri.parse("lingmeng://open?channel=web&data=" + Uri.encode(data)))
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity::class.java))
        app.settle()
        app.click("tv_agree")
        val installs = app.backend!!.handler(TaskServiceHandler::class.java).installs
        assertTrue(app.until { installs.isNotEmpty() })
        val install = installs.values.first()
        assertEquals(listOf("s7", "p9", "spring"), listOf(install.getString("h5Sid"), install.getString("h5Pid"), install.getString("h5ChannelCode")))
    }
}
