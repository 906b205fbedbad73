/*
 * Sends app analytics to the Umeng SDK and to the app's own statistics service through one
 * process-wide object. Most public hooks first call a helper inherited from the implemented
 * interfaces with their arguments, then send a fixed event id through the setEvent overloads,
 * which end in launchEvent with the application context. The one DataModel instance is what mModel
 * and dataModel both return, and onEvents clears it after each Umeng event. The two
 * click-statistics hooks bypass Umeng and call StatisticsService instead.
 */
package com.veldalin.lingmeng.common.basic.umeng

import android.content.Context
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.DataModel
import com.veldalin.lingmeng.common.bean.form.StatisticsForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.net.requestservice.StatisticsService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ULog
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.util.logging.Level

/**
 * The private constructor leaves the companion's instance as the only way to get an object.
 */
class UmengManager private constructor() : IStatistics, IBuryPoint,RequestCaller {
    override fun getRequestCallerId(): String = StringHelper.uuid()

    /**
     * Level.OFF makes every logger.info call in this class produce no output; tag is read here
     * during construction, and it only needs the class, so it gives "UmengManager".
     */
    private val logger = ULog.getLogger(tag).apply { level = Level.OFF }

    private val mDataModel = DataModel()

    companion object {

        // SYNCHRONIZED makes concurrent first calls build a single instance.
        val instance: UmengManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UmengManager()
        }

        const val openStatisticLog = false
    }

    /**
     * 网络请求服务
     */
    private val mService:StatisticsService by lazy {
        // Built on first use, so the network service is created only when a click-statistics hook
        // first runs.
        Requests.create(StatisticsService::class.java)
    }

    override fun initSDK(channelId: String) {
        logger.info("umeng init")
        // The context comes from CommonInit, so CommonInit must be set up before this runs.
        UMConfigure.init(CommonInit.getInstance().context, "YOUR_UMENG_APP_KEY", channelId, UMConfigure.DEVICE_TYPE_PHONE, null)
        // 选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * Returns this so configuration can be chained; it turns off SDK logging and the SDK's capture
     * of uncaught exceptions.
     */
    override fun setConfig(): IStatistics {
        getTestDeviceInfo(CommonInit.getInstance().context)
        logger.info("umeng config")
        UMConfigure.setLogEnabled(false)
        MobclickAgent.setCatchUncaughtExceptions(false)
        return this
    }

    override val mModel: DataModel
        get() {
            return mDataModel
        }

    override fun printLog(log: String) {
        logger.info("埋点数据：$log")
    }

    /**
     * Maps the caller's resume/pause state onto Umeng's session calls; both must be paired per
     * screen for session timing.
     */
    override fun lifecycle(isResume: Boolean, context: Context) {
        if (isResume) {
            MobclickAgent.onResume(context)

        } else {
            MobclickAgent.onPause(context)
        }
    }

    override fun getBasicInfo(): String {
        return getTestDeviceInfo(CommonInit.getInstance().context)
    }

    /**
     * The overloads fill defaults in turn: a bare id gets a null map, then matchGlobal true, and
     * the last one supplies the application context.
     */
    override fun setEvent(eventId: String) {
        setEvent(eventId, null)
    }

    override fun setEvent(eventId: String, map: HashMap<String, String>?) {
        setEvent(eventId, map, true)
    }

    override fun setEvent(eventId: String, map: HashMap<String, String>?, matchGlobal: Boolean) {
        val mContext = CommonInit.getInstance().app.applicationContext
        launchEvent(mContext, eventId, map, matchGlobal)
    }

    override fun onEvents(context: Context, eventId: String, map: Map<String, String>) {
        logger.info("umeng event launch -> eventId : " + eventId)

        MobclickAgent.onEvent(context, eventId, map)
        // Clears the shared model after sending, so data recorded for one event does not carry
        // into the next.
        dataModel?.clear()
    }

    override fun onPageShow(pageName: String) {
        onPageShow(pageName, null)
    }

    /**
     * Both two- and three-argument forms send the same page-view event; the shorter one passes a
     * null upload string.
     */
    override fun onPageShow(pageName: String, source: String?) {
        pageShow(pageName, source, null)
        setEvent("UM_Event_Page_View")
    }

    override fun onPageShow(pageName: String, source: String?, uploadStr: String?) {
        pageShow(pageName, source, uploadStr)
        setEvent("UM_Event_Page_View")
    }

    override fun onAdClick(id: String, location: String, source: String) {
        adClick(id, location, source)
        setEvent("UM_Event_AD_Click")
    }

    override fun onSearchClick(key: String, result: String) {
        searchClick(key, result)
        setEvent("UM_Event_Serach")
    }

    override fun onLoginClick(source: String) {
        loginClick(source)
        setEvent("UM_Event_Login_Click")
    }

    override fun onCodeClick() {
        codeClick()
        setEvent("UM_Event_Verification_Click")
    }

    /**
     * isTop picks between the top and bottom navigation event ids after the tab name is recorded.
     */
    override fun onTabClick(tabName: String, isTop: Boolean) {
        tabClick(tabName)
        if (isTop) {
            setEvent("UM_Event_TopNavi_Click")
        } else {
            setEvent("UM_Event_BottomNavi_Click")
        }
    }

    override fun onZanClick(id: String, source: String, roomId: String) {
        zanClick(id, source, roomId)
        setEvent("UM_Event_Rate")
    }

    override fun onReportClick(source: String, roomId: String) {
        reportClick(source, roomId)
        setEvent("UM_Event_Report")
    }

    /**
     * Sends two events: for example isViewer true sends the registration event, then
     * onCoreBehavior records "注册成功" and sends the key-behaviour event.
     */
    override fun onLoginSuccess(source: String, isViewer: Boolean) {
        loginSuccess(source)
        if (isViewer) {
            setEvent("UM_Event_Reg_Succeed")
            onCoreBehavior("注册成功")
        } else {
            setEvent("UM_Event_Login_Succeed")
            onCoreBehavior("登录成功")
        }
    }

    /**
     * Joins the three values with "*", so id "42", level "3", royal "1" becomes "42*3*1"; values
     * containing "*" would make the string ambiguous.
     */
    override fun onSetUserInfo(id: String, level: String, royal: String) {
        // 格式：用户ID*普通会员等级*皇家会员等级
        val levelInfo = id + "*" +
                level + "*" +
                royal

        SessionUtils.setUserInfo(levelInfo)
            setUserInfo(id, level, royal)
    }

    /**
     * Only following also reports a key behaviour; unfollowing sends just its own event.
     */
    override fun onSubscribe(roomId: String, source: String, isFollow: Boolean) {
        subscribe(roomId, source)
        if (isFollow) {
            setEvent("UM_Event_Follow")
            onCoreBehavior("关注成功")
        } else {
            setEvent("UM_Event_Unfollow")
        }
    }

    override fun onCoreBehavior(content: String) {
        setAct(content)
        setEvent("UM_Event_Keybehavior")
    }

    override fun onShare(source: String, roomId: String, sharePlatform: String) {
        setShareInfo(source, roomId, sharePlatform)
        setEvent("UM_Event_Share")
    }

    override fun onChat(source: String, roomId: String) {
        setChatInfo(source, roomId)
        setEvent("UM_Event_Chat")
    }

    override fun onExpend(name: String, amount: String, source: String, charge: String, roomId: String) {
        setExpendInfo(name, amount, source, charge, roomId)
        setEvent("UM_Event_Gift_Expend")
    }

    /**
     * Sends the recharge event without recording details, while onSetRechargeInfo records details
     * without sending any event.
     */
    override fun onRecharge() {
        setEvent("UM_Event_AddCredit")
    }

    override fun onSetRechargeInfo(source: String, amount: String, targetUserId: String) {
        setRechargeInfo(source, amount, targetUserId)
    }

    /**
     * These three hooks share setClickSource and differ only in the event id sent.
     */
    override fun onUniversal(source: String?) {
        setClickSource(source)
        setEvent("UM_Event_Universal_Event")
    }

    override fun onLiveRoom(clickSource: String?) {
        setClickSource(clickSource)
        setEvent("UM_Event_Room_Event")
    }

    override fun onHomePage(clickSource: String?) {
        setClickSource(clickSource)
        setEvent("UM_Event_Home_Event")
    }

    /**
     * Returns the same instance as mModel, which is why clearing it in onEvents resets the model
     * the hooks fill.
     */
    override val dataModel: DataModel?
        get() {
            return mModel
        }
    override val tag: String
        get() = this::class.java.simpleName

    private fun getTestDeviceInfo(context: Context): String {
        return ""
    }

    override fun onClickPrivateGuide(programId: String) {
        mService.saveGuidanceLog(StatisticsForm(programId = programId)).whatEver()
        printLog("私信引导弹窗点击人数统计接口调用 -> user/friend/saveGuidanceLog")
    }

    /**
     * adCode may be null and is passed into the form unchanged; the log line shows only the event
     * code.
     */
    override fun onClickStatistics(eventCode: String, adCode: String?) {
        mService.buryPoint(StatisticsForm(eventCode = eventCode, adCode = adCode)).whatEver()
        printLog("点击统计接口调用 -> user/app/buryPoint ，eventCode -> $eventCode")
    }

}
