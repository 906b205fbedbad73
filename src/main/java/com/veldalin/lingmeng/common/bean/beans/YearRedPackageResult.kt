/*
 * Holds one year-event red packet and runs its own once-a-second countdown. The server fills the
 * fields, and copy refreshes an existing instance in place. startCountDown decrements seconds and
 * existSeconds on the main thread and reports each tick to the BoxInterface set by setListener.
 * When existSeconds runs out, it asks the listener to remove the packet and stops. Identity is
 * redId alone, so a refreshed packet matches the entry it replaces in collections.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.interfaces.BoxInterface
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ULog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * 年度红包详情
 */
class YearRedPackageResult : Serializable {
    /**
     * 当前红包是否自动拆，true：自动拆相应推送，false：不自动拆不推送相应消息
     */
    var async: Boolean = false

    /**
     * 当前连麦人总共领取的灵豆数
     */
    var beans: Long = 0

    // 倒计时订阅
    private var d: Disposable? = null
    //服务器返回的错误码
    var errorCode: Int = 0

    /**
     * 活动存在的剩余秒数
     */
    var existSeconds: Long = 0
    private var listener: BoxInterface? = null
    var needBindMobile: Boolean = false
    var needFollowFirst: Boolean = false

    var redId: Int = 0

    /**
     * 抢到真金白银时的单个红包的灵豆数
     */
    var robBeans: Long = 0

    //显示的时间差
    var seconds: Long = 0

    var showMonthCard: Boolean? = null
    private val logger = ULog.getLogger("YearRedPackageResult")
    var coverPic: String = ""
    var title: String = ""
    var subTitle: String = ""
    var logoPic: String = ""
    var actionShowTitle: String = ""
    var action: String = ""
    var resultType: String = ""
    var robData: String = ""
    var redPacketType: String = ""
    var nickname: String = ""
    var headPic: String = ""

    var redType: Int = BusiConstant.RedPackageType.WILL

    var msg: String = ""

    /**
     * Two packets count as equal when their redId matches, even if every other field differs;
     * hashCode hashes the same field to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other is YearRedPackageResult) {
            return redId == other.redId
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return redId.hashCode()
    }


    override fun toString(): String {
        return "年度红包参数：redId = $redId" +
                "，title = $title" +
                "，subTitle = $subTitle" +
                "，logoPic = $logoPic" +
                "，seconds = $seconds" +
                "，actionShowTitle = $actionShowTitle" +
                "，type = $redType" +
                "，beans = $beans"
    }

    /**
     * Overwrites this packet's server fields in place. It keeps the listener and any running
     * countdown, and it does not copy async, robData, resultType, nickname or headPic.
     */
    fun copy(result: YearRedPackageResult) {
        redId = result.redId
        coverPic = result.coverPic
        title = result.title
        subTitle = result.subTitle
        logoPic = result.logoPic
        seconds = result.seconds
        actionShowTitle = result.actionShowTitle
        action = result.action
        existSeconds = result.existSeconds
        robBeans = result.robBeans
        beans = result.beans
        redType = result.redType
        msg = result.msg
        errorCode = result.errorCode
        showMonthCard = result.showMonthCard
        redPacketType = result.redPacketType
        this.needFollowFirst = result.needFollowFirst
        this.needBindMobile = result.needBindMobile
    }

    /**
     * Disposing the old subscription first keeps repeat calls from adding a second ticker. For
     * example, with existSeconds 3, the third tick brings it to 0, which calls removeListener and
     * ends the countdown. seconds is decremented on each tick without any lower bound.
     */
    fun startCountDown() {
        d?.dispose()
        d = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    this.seconds--
                    this.existSeconds--
                    if (listener != null) {
                        listener?.countDownListener(this)
                    }

                    if (this.existSeconds <= 0) {
                        if (listener != null) {
                            listener?.removeListener(this)
                        }
                        d?.dispose()
                    }
                })

    }

    /**
     * A null listener silences the callbacks, but the countdown keeps ticking until existSeconds
     * runs out.
     */
    fun setListener(l: BoxInterface?) {
        listener = l
    }

    /**
     * Stops the countdown at once, without calling removeListener.
     */
    fun clear() {
        d?.dispose()
    }

}
