/*
 * Turns a tap on a RongCloud push notification into in-app navigation. handleOpenClick checks that
 * the intent came from a Rong push, reads its "options" JSON and hands the "appData" string to
 * parseJson. It then records the notification event with RongPushClient. parseJson reads the
 * action from appData, may post a click-count log, and dispatches to one start* helper per action.
 * Most helpers route through startActivityByARouter, which asks checkShouldGoHome whether the
 * visible stack is only the springboard, the welcome page or nothing. If so, it adds
 * EXTRA_FLAG_DO_NOT_GO_HOME=false so the target can return to the main page.
 */
package com.veldalin.platform_push.receiver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.OpenOperateBean
import com.veldalin.lingmeng.common.bean.beans.PushKeyValue
import com.veldalin.lingmeng.common.bean.form.CountLogForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.manager.ActivitiesManager
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ULog

import io.rong.push.RongPushClient

import java.util.Random

import org.json.JSONException
import org.json.JSONObject

object RPushUtil {

    /**
     * The constants are either values matched against the payload's action field or JSON field
     * names that parseJson reads, such as action, link, programIds, videoId, noticeId and
     * isNeedLog.
     */
    private const val ACTIVITY = "activity"

    const val RECHARGE = "recharge"

    const val MONTHCARD = "monthCard"

    private const val PRAISE = "praise"

    private const val COMMENT = "comment"

    private const val COUPON = "coupon"

    private const val DISCOUNT = "discount"

    const val MESSAGE = "msgCenter"

    private const val MESSAGE_CENTER = "msgCenterList"

    private const val USERCENTER = "userCenter"

    const val LIVE = "live"

    const val VIDEO = "video"

    const val ACTION = "action"

    const val LINK = "link"

    const val PROGRAMIDS = "programIds"

    private const val TASK_CENTER = "TaskCenter"

    const val STORE = "store"

    const val URL = "url"

    private const val WEEK_STAR = "weekStar"

    const val TAG = "RPushUtil"

    const val VIDEOID = "videoId"

    const val NOTICEID = "noticeId" //日志的id

    const val ISNEEDLOG = "isNeedLog" //是否需要日志

    /**
     * Created on first use, which only happens when a payload asks for a click log.
     */
    private val appService: AppService by lazy {
        Requests.create(AppService::class.java)
    }

    /**
     * 处理融云推送通知的点击
     */
    fun handleOpenClick(context: Activity, intent: Intent?): Boolean {
        // Returns false only for a null intent or a JSON error; an intent that is not a Rong push
        // click still returns true and triggers nothing.
        if (intent == null) {
            return false
        }
        //推送的扩展内容 融云透传的字符串
        var payloadFromMessage: String? = null
        //判断是否为融云推送的点击
        if (null != intent && "rong" == intent.data?.scheme && null != intent.data!!.getQueryParameter("isFromPush") && "true" == intent.data!!.getQueryParameter("isFromPush")) {

            val options = intent.getStringExtra("options")
            Log.i(TAG, "options:$options")

            try {
                var obj = JSONObject(options)
                var appData = ""
                if (obj.has("appData")) {
                    appData = obj.getString("appData")
                }
                var id: String? //推送通知携带的后续回调的id

                var tIds: String
                var jPushExtra: String

                // Navigation happens here, before the rc block, so a missing tId or id in rc still
                // returns false after the user has already been routed. An absent appData stays
                // "", which fails to parse inside parseJson and ends in shouldOpenMain.
                parseJson(appData, context)
                if (obj.has("rc")) {
                    payloadFromMessage = obj.getString("rc")
                    // rc holds a second JSON document as a string; obj is replaced by it, and
                    // getString throws if tId or id is missing.
                    obj = JSONObject(payloadFromMessage)
                    tIds = obj.getString("tId")
                    id = obj.getString("id")
                    if (!id.isNullOrEmpty()) {
                        // The event is recorded only when the notification carries a non-empty id.
                        RongPushClient.recordNotificationEvent(id)
                    }
                    if (obj.has("ext") && obj.getJSONObject("ext") != null) {
                        jPushExtra = obj.getJSONObject("ext").toString()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return false
            }
        }
        return true
    }



    /**
     * Builds a PushKeyValue from the payload, then sends any click log, then navigates in that
     * order. Any parse exception falls back to shouldOpenMain, and openedMain stops the final else
     * branch from opening main a second time.
     */
    fun parseJson(jsonString: String, context: Context) {

        val value = PushKeyValue()
        var openedMain = false
        try {
            val obj = JSONObject(jsonString)
            // optString yields "" for missing fields, so noticeId and isNeedLog are never null
            // here.
            value.noticeId = obj.optString(NOTICEID)
            value.isNeedLog = obj.optString(ISNEEDLOG)
            val iterator = obj.keys()

            // Every key is visited, but only the action key changes value.key; the extra fields
            // are read directly by name.
            while (iterator.hasNext()) {
                val key = iterator.next().toString()
                if (ACTION == key) {
                    value.key = obj.optString(key)
                    if (LIVE == value.key) {
                        // programIds "12,34" splits into two ids and one is picked at random. A
                        // missing field gives [""], whose entry later fails toIntOrNull and takes
                        // the LIVE fallback.
                        val values = obj.optString(PROGRAMIDS).split(",")
                        ULog.i(TAG, "随机跳转的链表$values")
                        value.value = values[Random().nextInt(values.size)]
                    } else if (URL == value.key) {
                        value.value = obj.optString(LINK)
                    } else if (VIDEO == value.key) {
                        value.videoId = obj.optString(VIDEOID)
                    } else if ("OpenPlanetPanelWithXWP" == value.key) {
                        //xwp 的数据
                        val xwpMap = obj.optString("programMap")
                        // programMap is keyed by user id as a string. When the current user has no
                        // entry, the elvis return leaves parseJson entirely: no click log and no
                        // navigation happen. A non-numeric entry throws, and the catch opens main.
                        val planetMap =
                            JsonUtil.deserializeAsObject(
                                xwpMap,
                                java.util.HashMap::class.java
                            ) as HashMap<*, *>
                        value.value =
                            (planetMap[SessionUtils.getUserId().toString()] as String?)?.toInt()?.toString()
                                ?: return
                    }
                }
            }


        } catch (e: Exception) {
            // value.key may already be set when the exception hits, so the when below still
            // dispatches on it even though main was opened here.
            e.printStackTrace()
            shouldOpenMain(context)
            openedMain = true
            Log.e(TAG, "Get message extra JSON error!")
        }

        // Only the exact string "T" triggers the click count, sent with the noticeId read above.
        if (value.isNeedLog.equals("T")) {
            //需要统计消息点击
            appService.countLog(CountLogForm(id = value.noticeId)).whatEver()
        }

        // An empty or unrecognised action reaches else, which opens main unless the catch already
        // did.
        when (value.key) {
            MESSAGE -> {
                ULog.i(TAG, "开始跳转到消息中心")
                startOpenMsgCenter(context)
            }
            PRAISE -> {
                startOpenInteraction(context, 1)
            }
            COMMENT -> {
                startOpenInteraction(context, 0)
            }
            DISCOUNT -> {
                ULog.i(TAG, "开始跳转到折扣券")
                startOpenDiscount()
            }
            RECHARGE -> {
                ULog.i(TAG, "开始跳转到充值中心")
                startOpenRecharge(context)
            }
            VIDEO -> {
                ULog.i(TAG, "开始跳转到视频详情")
                // A missing or non-numeric videoId becomes null here and is sent as 0 by
                // startOpenVideoDetail.
                startOpenVideoDetail(context, value.videoId?.toLongOrNull())
            }
            MONTHCARD -> {
                ULog.i(TAG, "开始跳转到月卡详情")
                startOpenMonthDetail()
            }
            ACTIVITY -> {
                startOpenAct(context)
            }
            USERCENTER -> {
                ULog.i(TAG, "开始跳转到个人中心")
                shouldGotoMain(context, 3)
            }
            MESSAGE_CENTER -> {
                ULog.i(TAG, "开始跳转到好友页")
                startMessageCenter()
            }
            TASK_CENTER -> {
                ULog.i(TAG, "开始跳转到任务中心页")
                startOpenTaskCenter(context)
            }
            COUPON -> {
                ULog.i(TAG, "开始跳转到优惠券")
                startOpenCoupon()
            }
            LIVE -> {
                // A failed id parse opens main and reports both the raw payload and the parsed
                // value to aid diagnosis.
                val programId = value.value?.toIntOrNull()
                ULog.i(TAG, "开始跳转到房间:$programId")
                if (programId != null) {
                    startOpenLive(context, programId)
                } else {
                    shouldOpenMain(context)
                    reportCrash("推送进入直播间的时候未能获取房间号 获取的数据 =>: $jsonString  ,抽取数据 ${JsonUtil.seriazileAsString(value)} ")
                }
            }
            STORE -> {
                ULog.i(TAG, "开始跳转到商城")
                startOpenStore(context)
            }
            WEEK_STAR -> {
                ULog.i(TAG, "开始跳转到周星:")
                // The page address comes from LMUtils.getDomainName with a fixed path and query.
                startOpenLink(
                    context,
                    LMUtils.getDomainName("weekstar?cnt=A")
                )
            }
            "OpenPlanetPanelWithXWP" -> {
                val programId = value.value?.toIntOrNull()
                if (programId != null) {
                    startPlayerAndOpenPlanet(programId, context)
                }

            }
            "url" -> {
                // Matches the URL constant; value.value was taken from the link field during
                // parsing.
                ULog.i(TAG, "开始跳转到网页:${value.value}")
                startOpenLink(context, value.value)
            }
            else -> if (!openedMain) shouldOpenMain(context)
        }
    }

    /**
     * When the app is in the background, main always opens. In the foreground it opens only if the
     * top is the springboard and at most one activity exists. Unlike checkShouldGoHome, it does
     * not act on the welcome page or an empty stack, and it never adds the go-home flag.
     */
    fun shouldOpenMain(context: Context) {
        if (!CommonInit.instance.isAppOnForeground()) {
            ULog.i(TAG, "开始跳转到主页")
            startActivityByARouter(context, "/lmapp/activity/MainActivity", null, false)
        } else {
            if (CommonInit.instance.getCurrentActivity() is RongPushSpringboardActivity) {
                if (ActivitiesManager.getTotalActivityCount() <= 1) {
                    ULog.i(TAG, "只有一个空跳板界面")
                    startActivityByARouter(context, "/lmapp/activity/MainActivity", null, false)
                } else {
                    ULog.i(TAG, "还有其他界面存在不处理")
                }
            } else {
                ULog.i(TAG, "顶层有其他界面不处理")
            }
        }
    }

    /**
     * 判断当前有没界面存在
     * @return true : 表示应该跳转到主页
     */
    private fun checkShouldGoHome(): Boolean {
        // Reads the current activity once and picks the first matching case in this order:
        // springboard, welcome page, empty stack, anything else.
        val shouldGoHome: Boolean
        val currentActivity = CommonInit.instance.getCurrentActivity()
        if (currentActivity is RongPushSpringboardActivity) {
            if (ActivitiesManager.getTotalActivityCount() <= 1) {
                ULog.i(TAG, "只有一个空跳板界面")
                shouldGoHome = true
            } else {
                ULog.i(TAG, "还有其他界面存在不处理")
                shouldGoHome = false
            }
        } else if (currentActivity?.javaClass?.simpleName == "WelcomeActivity") {
            ULog.i(TAG, "顶层是启动页")
            // Side effect: the welcome page is finished here. Every startActivityByARouter call
            // evaluates this check first, even when goHome is false.
            currentActivity.finish()
            shouldGoHome = true
        } else if (ActivitiesManager.getTotalActivityCount() <= 0) {
            ULog.i(TAG, "没有任何页面 要返回首页")
            shouldGoHome = true
        } else {
            ULog.i(TAG, "顶层有其他界面不处理")
            shouldGoHome = false
        }
        //判断是否能直接跳转到主界面
        return shouldGoHome
    }

    /**
     * USERCENTER passes index 3, which becomes TARGET_INDEX; a null index leaves the bundle empty.
     */
    private fun shouldGotoMain(context: Context, index: Int? = 0) {
        ULog.i(TAG, "确定跳转到主页")
        val bundle = Bundle()
        if (index != null) {
            bundle.putInt(IntentParamKey.TARGET_INDEX.name, index)
        }
        startActivityByARouter(context, "/lmapp/activity/MainActivity", bundle, false)
    }

    private fun startOpenLive(context: Context, programId: Int) {
        val bundle = Bundle()
        bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
        // goHome is true, so opening a room from a cold stack also carries the go-home flag.
        startActivityByARouter(context, "/lmcore/activity/PlayerActivity", bundle, true)
    }

    private fun startPlayerAndOpenPlanet(programId: Int, context: Context) {
        // The weapon style is stored before navigation. The OpenOperateBean with mode PlanetAttack
        // asks the player to open the planet game on arrival.
        SharedPreferencesUtils.commitString("DEFAULT_WEAPON_STYLE", "XWP")
        val map = hashMapOf<String, Any?>()
        map["starGameMode"] = "PlanetAttack"
        val bundle = Bundle()
        bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
        bundle.putSerializable(IntentParamKey.OPEN_OPERATE.name,OpenOperateBean("starGame",map))
        startActivityByARouter(context, "/lmcore/activity/PlayerActivity", bundle, true)
    }

    private fun startOpenLink(context: Context, link: String?) {
        val bundle = Bundle()
        bundle.putString(BusiConstant.PUSH_URL, link)
        // The link may be null when the payload had no link field.
        startActivityByARouter(context, "/lmcore/activity/PushWebActivity", bundle)
    }

    private fun startOpenStore(context: Context) {
        // Unregistered users get no navigation at all, not even main; the other registration
        // checks below behave the same way.
        if (!SessionUtils.getIsRegUser()) {
            return
        }
        startActivityByARouter(context, "/lmcore/activity/NewUserStoreActivity")
    }

    private fun startOpenMsgCenter(context: Context) {
        if (!SessionUtils.getIsRegUser()) {
            return
        }
        startActivityByARouter(context, "/lmcore/activity/MessageActivity")
    }


    private fun startOpenRecharge(context: Context) {
        if (!SessionUtils.getIsRegUser()) {
            return
        }
        val bundle = Bundle()
        bundle.putInt(IntentParamKey.TYPE.name, 1)
        startActivityByARouter(context, "/lmcore/activity/RechargeCenterActivityNew", bundle)

    }

    /**
     * 跳转到视频详情页
     */
    private fun startOpenVideoDetail(context: Context, videoId: Long?) {
        val bundle = Bundle()
        // VID is fixed at 0 and VIDEOID falls back to 0. The shared video_datas list is cleared
        // before the detail page opens.
        bundle.putLong("VID", 0)
        bundle.putString("FROM", "SQUARE")
        bundle.putLong("VIDEOID", videoId?:0)
        BusiConstant.video_datas = null
        startActivityByARouter(context, "/squares/activity/DynamicVideoActivity", bundle)

    }


    private fun startOpenMonthDetail() {
        if (!SessionUtils.getIsRegUser()) {
            return
        }
        //屏蔽月卡功能
        if ("" == "A5") {
            return
        }
        // A null context is handed to ARouter, which then starts the page from its own context.
        startActivityByARouter(null, "/lmcore/activity/NewMonthCardActivity")
    }

    private fun startOpenAct(context: Context) {
        startActivityByARouter(null, "/lmcore/activity/ActCenterActivity")

    }

    /**
     * 跳转到消息中心的评论 或者好评界面
     */
    private fun startOpenInteraction(context: Context, position: Int) {
        val bundle = Bundle()
        bundle.putInt(IntentParamKey.POSITION.name, position)

        startActivityByARouter(null, "/chat//activity/InteractionNewActivity", bundle)
    }

    private fun startOpenCoupon() {
        if (!SessionUtils.getIsRegUser()) {
            return
        }
        val postcard = ARouter.getInstance()
            .build("/lmcore/activity/UserCouponActivity")
        val activityContext = CommonInit.instance.getCurrentActivity()
        val bundle = Bundle()
        // Unlike the discount and friend pages, the coupon bundle is always attached because TYPE
        // is set whether or not the flag is.
        if (checkShouldGoHome()) {
            //需要跳回主页
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
        }
        bundle.putString(IntentParamKey.TYPE.name, "recharge_coupon_ticket")
        postcard.with(bundle)
        postcard.navigation()

    }

    private fun startOpenDiscount() {
        if (!SessionUtils.getIsRegUser()) {
            return
        }
        val postcard = ARouter.getInstance()
            .build("/lmcore/activity/UserDiscountActivity")
        if (checkShouldGoHome()) {
            //需要跳回主页
            val bundle = Bundle()
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
            postcard.with(bundle)
        }
        postcard.navigation()

    }

    /**
     * 跳转到消息中心的好友界面
     */
    private fun startMessageCenter() {
        if (!SessionUtils.getIsRegUser()) {
            return
        }

        val postcard = ARouter.getInstance()
            .build("/chat/activity/MessageTempActivity")
        if (checkShouldGoHome()) {
            //需要跳回主页
            val bundle = Bundle()
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
            postcard.with(bundle)
        }
        postcard.navigation()
    }

    /**
     * 跳转到任务中心
     */
    private fun startOpenTaskCenter(context: Context) {
        if (!SessionUtils.getIsRegUser()) {
            return
        }
        startActivityByARouter(null, "/lmcore/activity/WelfareActivity")
    }

    /**
     * Launches only when ForceUtils.activityMatch accepts the intent. The flag assignment replaces
     * any flags already set, and NEW_TASK lets a non-activity context start it.
     */
    private fun startActivity(context: Context, intent: Intent, goHome: Boolean = true) {
        if (ForceUtils.activityMatch(intent)) {
            if (checkShouldGoHome() && goHome) {
                //需要跳回主页
                intent.putExtra(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }


    /**
     * @param goHome  是否按需带上跳回主页的标记
     */
    private fun startActivityByARouter(
        context: Context?,
        pager: String,
        bundle: Bundle? = null,
        goHome: Boolean = true
    ) {
        // A caller's bundle is changed in place. With goHome=false no flag is added, but
        // checkShouldGoHome has still run and may have finished the welcome page.
        val bundles = bundle ?: Bundle()
        if (checkShouldGoHome() && goHome) {
            //需要跳回主页
            bundles.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
        }
        ARouter.getInstance()
            .build(pager)
            .with(bundles)
            .navigation(context)

    }

}
