/*
 * Collects app-wide helpers that read the application and the current activity from CommonInit,
 * and login state from SessionUtils. The parsing helpers turn dash-joined channel strings and URL
 * query strings into maps. The resource helpers fall back to -1, or to a given color, when a
 * lookup fails. The login, bind-phone, real-name and permission dialogs are fetched through
 * ARouter and shown on the current activity, and fields keep a shared instance or a pending timer
 * so that repeated calls reuse or replace it. The object also holds in-memory state such as
 * province, city, bind and recommend flags, and a forty-minute reminder timer.
 */
package com.veldalin.lingmeng.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.PermissionExplainDialogFragment
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.bean.events.NoticeAdolescentEvent
import com.veldalin.lingmeng.common.init.CommonInit

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.bean.beans.PlayInfo
import com.veldalin.lingmeng.common.bean.beans.SingleGame

/**
 * 全局上下文的工具方法
 */
object GlobalUtils {

    /**
     * 渠道map（u参数 转换后的map）
     */
    fun channel2Map(str: String): Map<String, String> {
        val channelMap = mutableMapOf<String, String>()
        // Pairs alternate as key-value. For "a-1-b-2-c", the size is 5 and 5/2 gives 2 pairs, so
        // the result is {a=1, b=2} and the unpaired trailing "c" is dropped. A repeated key keeps
        // its last value.
        val pList = str.split("-")
        (0 until pList.size / 2)
                .filter {
                    ForceUtils.isIndexNotOutOfBounds(it * 2, pList) && ForceUtils.isIndexNotOutOfBounds(it * 2, pList)
                }
                .forEach { channelMap[pList[it * 2]] = pList[it * 2 + 1] }
        return channelMap
    }


    /**
     * CacheDir/planet/
     *
     */
    fun getResourcePath(
            fileName: String
    ): String {
        // The file name is appended to the external cache path plus "planet/". If no app or
        // external cache dir is available, the null-safe chain yields the text "null" in front.
        return CommonInit.getInstance()?.app?.externalCacheDir?.absolutePath + "planet/" + fileName
    }

    /**
     * 链接信息转为map
     */
    fun uri2Map(str: String): Map<String, String> {
        // Every segment after the first '?' is parsed. For "x?a=1&b=2", the result is {a=1, b=2}.
        // A pair without '=' is skipped, and for "a=1=2" only "1" is kept.
        val aa = str.split("?")
        val paraMap = mutableMapOf<String, String>()
        aa.forEachIndexed { index, s ->
            if (index != 0) {
                val b = s.split("&")
                for (bst in b) {
                    val ss = bst.split("=")
                    if (ss.size > 1) {
                        paraMap[ss[0]] = ss[1]
                    }
                }
            }
        }
        return paraMap
    }

    fun getMD5(str: String): String {
        // The input is hashed twice: first with one fixed string appended, then the resulting hash
        // with a second fixed string appended.
        var md5String = MD5Util.EncodePassword(str + "YOUR_MD5_SALT")
        md5String = MD5Util.EncodePassword(md5String + "YOUR_MD5_SUFFIX")
        return md5String
    }

    /**
     * 获取资源字符串
     */
    fun getString(rId: Int): String {
        return CommonInit.getInstance().app.resources.getString(rId)
    }

    fun getColor(cId: Int): Int {
        return try {
            // Returns -1 when the id cannot be resolved. As an ARGB int, -1 is also opaque white.
            ContextCompat.getColor(CommonInit.getInstance().app, cId)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }

    }

    fun formatColor(colorStr: String): Int {
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * errorColor is a color resource id resolved through getColor, not a color value. An empty
     * string skips parsing and goes straight to that fallback.
     */
    fun formatColor(colorStr: String, errorColor: Int): Int {

        if (colorStr.isEmpty()) {
            return getColor(errorColor)
        }
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            e.printStackTrace()
            getColor(errorColor)
        }
    }

    /**
     * 检测是否登录，如果没有就弹出请登录对话框
     */
    fun checkLogin(): Boolean {
        // Showing the login dialog is a side effect of the check. Callers should just return when
        // the result is false.
        if (!SessionUtils.getIsRegUser()) {
            showLoginDialogFragment()
            return false
        }
        return true
    }

    /**
     * 检测是否登录，不弹出登录对话框
     */
    fun checkLoginNoJump(): Boolean {
        return SessionUtils.getIsRegUser()
    }

    /**
     * 获取资源图片
     */
    fun getDrawable(dId: Int): Drawable {
        return CommonInit.getInstance().app.resources.getDrawable(dId)
    }

    /**
     * 根据主播以及用户信息，获取可发言次数
     * @param isAnchor 是否主播
     * @param userInfo 用户信息
     */
    fun speakCount(isAnchor: Boolean, userInfo: UserInfo?): Int {
        //判断用户信息，普通用户，官方管理 守护 荣耀等级
        var count = 10
        // Branches are tried in order, so anchors and official managers get 60 before any guard
        // check. A guard or royal user gets 45 at royalLevel 9 or higher, otherwise 40. Anyone
        // else is capped by user level: a null userInfo counts as level 1 and gets 10, level 7
        // gets 15, level 12 gets 20, and level 0 or below gets 0.
        when {
            isAnchor || (userInfo != null && userInfo.officalManager) -> count = 60
            userInfo != null && userInfo.roomGuard || (userInfo?.royalLevel ?: 0) > 0 -> //判断守护类型
                count = if ((userInfo?.royalLevel ?: 0) >= 9) 45 else 40
            else -> {
                val userLevel = userInfo?.userLevel ?: 1
                //一般用户
                when (userLevel) {
                    in 1..5 -> count = 10
                    //                6-9
                    in 6..9 -> count = 15
                    //                10及以上为20，小于1为0
                    else -> count = if (userLevel >= 10) 20 else 0

                }
            }
        }
        return count
    }

    fun getActivity(context: Context): Activity? {
        var context: Context? = context
        // Unwraps baseContext layers until an Activity is found. A plain, non-wrapper context ends
        // the loop with null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    fun <T : Serializable> clone(`object`: T): T {
        val bos = ByteArrayOutputStream()
        // Makes a deep copy by Java serialization. Every object reachable from the argument must
        // be Serializable, otherwise writing throws an IOException.
        ObjectOutputStream(bos).writeObject(`object`)
        val bis = ByteArrayInputStream(bos.toByteArray())
        return ObjectInputStream(bis).readObject() as T
    }


    /**
     * The sign-in and anniversary welfare dialogs, when due (SigninChecker).
     */
    fun showSigninDialog() {
        SigninChecker.checkAll()
    }

    /**
     * The privacy agreement notice, when due (SigninChecker).
     */
    fun showAgreeNotice() {
        SigninChecker.startPrivateArgeeCheck()
    }

    /**
     * 切换到主线程
     */
    fun switchMain(callback: () -> Unit = {}) {
        // On the main thread the callback runs at once and its exceptions reach the caller. From
        // any other thread it is posted to the main thread, where exceptions are only printed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback()
        } else {
            Single.just(callback).observeOn(AndroidSchedulers.mainThread()).subscribe { _ ->
                try {
                    callback()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 获取打开类型对应值
     * @param code String 类型码
     */
    fun getOpenAction(code: String): String {
        // Any unknown code maps to the empty string.
        return when (code) {
            "OpenFansGroup" -> "OPEN_FANS"
            "PopupFirstRecharge" -> "OPEN_FIRST_RECHARGE"
            "OpenGuardPanel" -> "OPEN_GUARD"
            else -> ""
        }
    }

    /**
     * Province and city live only in these fields for the life of the process. Nothing here
     * persists them.
     */
    private var mProvince: String? = null
    private var mCity: String? = null
    fun setGloProvince(province: String?) {
        mProvince = province
    }

    fun getGLoProvince(): String? {
        return mProvince
    }

    fun setGloCity(city: String?) {
        mCity = city
    }

    fun getGLoCity(): String? {
        return mCity
    }

    private var mRecommendStatus = false

    /**
     * The callers also read these three in the property form.
     */
    val gloRecommendStatus: Boolean
        @JvmName("gloRecommendStatusValue") get() = getGloRecommendStatus()
    val bindStatus: Boolean
        @JvmName("bindStatusValue") get() = getBindStatus()
    val gLoCity: String?
        @JvmName("gLoCityValue") get() = getGLoCity()

    /**
     * 设置推荐房间刷新状态
     */
    fun setGloRecommendStatus(status: Boolean) {
        mRecommendStatus = status
    }

    fun getGloRecommendStatus(): Boolean {
        return mRecommendStatus
    }

    private var mDisposable: Disposable? = null

    /**
     * 40分钟提醒
     * @param  isStop true 时停止计时并直接返回
     */
    fun startGlobalCountDownToForty(isStop: Boolean) {
        // A stop request only cancels the timer. A timer that is still running is left alone, so
        // calling again never restarts the forty minutes.
        if (isStop) {
            mDisposable?.dispose()
            return
        }
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            return
        }
        mDisposable?.dispose()
        SessionUtils.getAdolescentAddiction().apply {
            // If the stored reminder date is today, no timer is started. This limits the reminder
            // to once per day.
            if (this.isNotEmpty() && TimeUtils.isToday(this)) {
                return
            }
        }
        mDisposable = Observable.timer(40L, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // After forty minutes, the event is posted on the main thread and the current
                    // time is stored. That stored time is what the same-day check above reads on
                    // later calls.
                    EventBus.getDefault().post(NoticeAdolescentEvent(true))

                    //标记已提醒
                    SessionUtils.setAdolescentAddiction(TimeUtils.getTime())
                    mDisposable?.dispose()
                }
    }


    private var mIsBindStatus: Boolean? = null

    fun setBindStatus(bindStatus: Boolean? = null) {
        mIsBindStatus = bindStatus
    }

    fun getBindStatus(): Boolean {
        // An unset (null) bind status reads as false.
        return mIsBindStatus ?: false
    }

    //防封罩房间地址ID白名单
    private var mShieldWhiteAddress: ArrayList<String>? = null
    fun setShieldAddress(address: ArrayList<String>? = null) {
        mShieldWhiteAddress = address
    }

    fun getShieldAddress(): ArrayList<String>? = mShieldWhiteAddress

    private var mPermissionDialogFragment: PermissionExplainDialogFragment? = null

    fun showPermissionExplainDialog(content: String) {
        (CommonInit.getInstance().currentActivity as? FragmentActivity)?.let {
            // One dialog instance is reused across calls, and its content is replaced before each
            // show. Nothing happens unless the current activity is a FragmentActivity.
            mPermissionDialogFragment = mPermissionDialogFragment ?: PermissionExplainDialogFragment()
            mPermissionDialogFragment?.setContentView(content)
            mPermissionDialogFragment?.show(it.supportFragmentManager, "PermissionExplainDialogFragment")
        }
    }

    fun hidePermissionExplainDialog() {
        mPermissionDialogFragment?.dismiss()
    }


    //是否正在绑定手机号
    private var mBindPhoneStatus = false
    fun setBindPhoneStatus(start: Boolean) {
        mBindPhoneStatus = start
    }

    fun checkBindPhoneStatus(): Boolean = mBindPhoneStatus

    private var mBindPhoneDisposable: Disposable? = null

    //展示绑定手机框，延时100毫秒后在主线程弹出
    fun showBindPhoneDialog(source: String) {
        // Cancelling the pending timer first means calls within 100 ms of each other produce only
        // the last dialog. The activity is looked up when the timer fires, not when it is
        // scheduled.
        mBindPhoneDisposable?.dispose()
        mBindPhoneDisposable = Observable.timer(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mBindPhoneDisposable?.dispose()
                (CommonInit.getInstance().currentActivity as? BaseActivity)?.let {
                    val dialog =
                        ARouter.getInstance().build("/lmapp/fragment/BindPhoneDialogFragment")
                            .with(
                                Bundle().apply {
                                    // The source is passed under the name of IntentParamKey.SOURCE
                                    // as the bundle key.
                                    putString(IntentParamKey.SOURCE.name, source)
                                }
                            ).navigation() as? BaseDialogFragment
                    dialog?.show(it.getSupportFragmentManager(), "BindPhoneDialogFragment")
                }
            }
    }

    //展示实名认证弹窗
    fun showRealNameDialog() {
        // switchMain lets callers on any thread trigger the dialog. The fragment transaction still
        // runs on the main thread.
        switchMain {
            (CommonInit.getInstance().currentActivity as? BaseActivity)?.let {
                val dialog =
                    ARouter.getInstance()
                            .build("/lmcore/fragment/RealNameAuthenticationDialogFragment").navigation() as? BaseDialogFragment
                dialog?.show(it.getSupportFragmentManager(), "RealNameAuthenticationDialogFragment")
            }

        }
    }
}

fun viewTransparent(view: View) {
    // Setting a transparent color alone can leave a drawable tinted, so the background's alpha is
    // also forced to 0 when a background exists.
    view.setBackgroundColor(Color.TRANSPARENT)
    view.background?.alpha = 0
}

private var mLoginFragment: BaseDialogFragment? = null

/**
 * While this public flag is true, showLoginDialogFragment returns false without showing anything.
 */
var mForbidShowLoginFragment = false
/**
 * 显示登录弹窗，未同意隐私协议时跳转引导登录页；返回是否执行了显示
 */
fun showLoginDialogFragment(): Boolean {
    // Until privacy consent is exactly "True", the guide login activity opens instead, and the
    // result is false.
    if (SessionUtils.nativePrivacyStatus != "True") {
        ARouter.getInstance().build("/lmapp/activity/GuideLoginActivity").navigation()
        return false
    }
    if (mForbidShowLoginFragment) {
        return false
    }
    val activity = CommonInit.getInstance().getCurrentActivity() as? AppCompatActivity
    // The activity must be at least STARTED. This stops the fragment transaction from running on
    // an activity that has not started or is already being torn down.
    if (activity == null || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        //activity还未运行起来，或者说已经destroyed了
        return false
    }
    // The login fragment is created once and then cached in this file-level field for later calls.
    if (mLoginFragment == null) {
        mLoginFragment = ARouter.getInstance().build("/lmapp/fragment/LoginFragment")
            .navigation() as? BaseDialogFragment
    }
    // A fragment whose lifecycle has reached CREATED counts as already shown, so no second copy is
    // added.
    if (mLoginFragment?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true) {
        //已经显示了一次了，就不再显示了。
        return false
    }
    return if (mLoginFragment != null && (mLoginFragment == null || !mLoginFragment!!.isAdded)) {
        // Any stale transaction entry for the fragment is removed before show.
        // executePendingTransactions then applies the show at once, so isAdded is current for the
        // next call.
        activity.supportFragmentManager?.beginTransaction()?.remove(mLoginFragment!!)?.commit()
        mLoginFragment?.show(activity.supportFragmentManager, "LoginFragment")
        activity.supportFragmentManager.executePendingTransactions()
        true
    } else {
        false
    }
}

fun PlayInfo.getPlayUrl(): String {
    val info = this
    // A "Url" type returns rtmp as is. Any other type fills domain and streamKey into the
    // stream_template string resource.
    return if (info.type == "Url") {//Url格式
        info.rtmp
    } else {
        GlobalUtils.getString(R.string.stream_template).format(info.domain, info.streamKey)
    }
}

/**
 * 隐藏登录页面
 */
fun hideLoginDialogFragment(): Unit? {
    // Returns null when no login fragment has been created yet.
    return mLoginFragment?.dismiss()
}

/**
 * 游戏列表的游戏展示，有多个游戏的话返回"Game"，否则返回对应单个游戏ShowType
 */
fun getGameShowType(gameList: MutableList<SingleGame>): String? {
    // An empty list gives null and more than one game gives "Game". A single game keeps its code
    // only for the factoryCar constant or "Planet", and every other code becomes "Game".
    return if (gameList.isNotEmpty()) {
        if (gameList.size > 1) {
            "Game"
        } else {
            when (gameList[0].gameCode) {
                BusiConstant.GameType.factoryCar -> BusiConstant.GameType.factoryCar
                "Planet" -> "Planet"
                else -> "Game"
            }
        }
    } else {
        null
    }
}
