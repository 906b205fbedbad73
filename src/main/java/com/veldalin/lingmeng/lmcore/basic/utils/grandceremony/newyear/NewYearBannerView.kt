/*
 * Shows a ranking banner with a countdown, a rank, a count, rotating gap and lead rows, and an
 * optional multiplier with its own countdown. showNYView stores the result and hands it to
 * showNewYearBannerView, which parses the packed result into a list of strings and fills the views
 * by position. Three subscriptions run at once: disPosible drives the header countdown,
 * buffDisPosible drives the multiplier countdown, and disposable flips vfNYPlaceView every two
 * seconds. Each subscription is bound to the hosting BaseActivity's DESTROY event, so the view's
 * context must be a BaseActivity. The host can stop the timers early with stopDispose and
 * stopRollDispose.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.newyear

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.NewYearBannerResult
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.view_new_year_banner.view.*

class NewYearBannerView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null
) : LinearLayout(ctx, attrs) {

    private val logger = ULog.getLogger("NewYearBannerView")
    // Seconds left on the header countdown; countDown sets it and each tick decrements it.
    private var count = 0L
    // Seconds left on the multiplier countdown, handled the same way by countDownBuff.
    private var buffCount = 0L
    // Header countdown subscription; it is disposed at the start of every update and in
    // stopDispose.
    private var disPosible: Disposable? = null
    // Multiplier countdown subscription; it is disposed at the start of every update, when the
    // multiplier views are hidden, and in stopDispose.
    private var buffDisPosible: Disposable? = null
    // Flipper ticker; it is created only while null and kept only while both leadView and gapView
    // exist.
    private var disposable: Disposable? = null
    // The last non-null result; the detail click reads its programId.
    var bean: NewYearBannerResult? = null
    // Rows built by getPlaceView are cached here across updates, so later updates rewrite their
    // text instead of inflating new rows; a rank type that drops a row sets it to null.
    private var leadView: View? = null
    private var gapView: View? = null
    // This is a field, so an unparseable type string leaves the previous update's type in effect.
    private var resultType: Int = 0
    // Element 6 is kept raw so that element 7 can check the multiplier is positive before starting
    // its timer.
    private var buffResult: String = "" //buff倍数

    init {
        // Inflating with this view as the root attaches the layout's children directly, and the
        // synthetic view references below depend on this running first.
        LayoutInflater.from(ctx).inflate(R.layout.view_new_year_banner, this)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = LinearLayout.VERTICAL
        // The cast below requires the context to be a BaseActivity.
        ivNYDetail.onClickNew {
            ctx ?: return@onClickNew
            // For a programId of 7 this becomes "/dbdan.html?cnt=A&pid=7", which is passed to
            // LMUtils.getDomainName; the returned value is sent as the push URL.
            val tempUrl = "/dbdan.html?cnt=A&pid=${bean?.programId}"
            val domainName = LMUtils.getDomainName(tempUrl)
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, domainName)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            (ctx as BaseActivity).jump(PushWebActivity::class.java, pBundle = bundle)
        }
    }

    fun showNYView(result: NewYearBannerResult?) {
        // A null result is ignored, which leaves the current content and timers as they were.
        result ?: return
        bean = result
        showNewYearBannerView(result)
    }

    //排行榜结果可能是以下几种类型,根据每种类型展示
    //1,全部数据都有
    //2.只显示最高 x 值不显示上一名的gap
    //3. 只显示按最低,不显示 x ,和下一名的gap
    //4. no one,只显示最低排名,不显示上一名和下一名，以及名次
    fun showNewYearBannerView(bannerResult: NewYearBannerResult) {
        mtvHeaderTitle.isSelected = true
        // The old countdown is stopped first, so two intervals never decrement the shared count
        // together.
        disPosible?.dispose()
        //剩余时间
        if (bannerResult.ttl == 0L) {
            tvHeaderTime.text = "0分0秒"
        } else {
            // If this view is missing, the whole update ends here, including the ranking body.
            tvHeaderTime ?: return
            countDown(tvHeaderTime, bannerResult.ttl)
        }

        // The previous multiplier timer is stopped here; a new one starts only if element 7
        // qualifies.
        buffDisPosible?.dispose()

        tvNYRankdesc.setMyTypeface()
        tvNYBuff.setMyTypeface()

        // The flipper is shown up front; type 4 hides it again.
        vfNYPlaceView.show()
        // The body is filled only when element 0 equals the programId; otherwise the previous
        // content stays.
        val results = JsonUtil.analysisData(bannerResult.result, bannerResult.programId)
        if (!results.isNullOrEmpty()) {
            try {
                // A non-String entry or a non-numeric id throws, which ends in the catch below and
                // shows the error view.
                if ((results[0] as String).toInt() == bannerResult.programId) {
                    tvErrorView.hide()
                    llNYBodyRoot.show()

                    // More than seven entries means a multiplier time is present; element 6 can
                    // still hide the views again.
                    if (results.size > 7)
                        isShowBuffViews(true)
                    //['3','长','62','2','1.8','1.64','1','23.23']
                    for (i in 0 until results.size) {

                        val result: String = results[i] as String
                        when (i) {
                            0 -> {
                                //年兽id
                            }
                            1 -> {
                                //榜单类型
                                try {
                                    resultType = result.toInt()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Rows are removed here, before elements 4 and 5 are read, so
                                // those branches can skip the missing rows; type 1 and unknown
                                // types keep both rows.
                                when (resultType) {
                                    2 -> {
                                        //no gap
                                        if (gapView != null) {
                                            vfNYPlaceView.removeView(gapView)
                                            gapView = null
                                        }
                                    }

                                    3 -> {
                                        //no lead
                                        if (leadView != null) {
                                            vfNYPlaceView.removeView(leadView)
                                            leadView = null
                                        }
                                    }

                                    4 -> {
                                        //no one
                                        vfNYPlaceView.removeAllViews()
                                        leadView = null
                                        gapView = null
                                        vfNYPlaceView.hide()
                                        tvNYRankdesc.text = "99+"
                                    }
                                }
                            }
                            2 -> {
                                //数量
                                tvNYNumberdesc.text = result
                            }
                            3 -> {
                                //我的排名
                                var ranking = 0
                                try {
                                    ranking = result.toInt()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // A rank of "120" shows "99+" and "5" shows "5"; text that does
                                // not parse leaves ranking at 0 and is shown as given.
                                if (ranking >= 99 || resultType == 4){
                                    tvNYRankdesc.text = "99+"
                                }else{
                                    tvNYRankdesc.text = result
                                }
                            }
                            4 -> {
                                //距离上一名
                                if (resultType == 2 || resultType == 4) {

                                } else {
                                    // An empty gap is shown as "0" in cyan instead of red.
                                    if (TextUtils.isEmpty(result)) {
                                        gapView = getPlaceView(gapView, "距上一名：", "0", "#40F0EA")
                                    } else {
                                        gapView = getPlaceView(gapView, "距上一名：", result, "#FF3558")
                                    }
                                }
                            }
                            5 -> {
                                if (resultType == 3 || resultType == 4) {

                                } else {
                                    //距离下一名
                                    if (TextUtils.isEmpty(result)) {
                                        leadView = getPlaceView(leadView, "距下一名：", "0", "#40E6F0")
                                    } else {
                                        leadView = getPlaceView(leadView, "距下一名：", result, "#40E6F0")
                                    }
                                }

                            }
                            6 -> {
                                //buff double
                                buffResult = result
                                // A multiplier that does not parse counts as 0.0, which hides the
                                // multiplier views.
                                val valueaa = try {
                                    result.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                                if (valueaa <= 0) {
                                    isShowBuffViews(false)
                                } else {

                                    isShowBuffViews(true)
                                    // For example, "2" becomes "x2.0" while "1.8" stays "x1.8".
                                    if (result.contains(".")) {
                                        tvNYBuff.text = "x" + result
                                    } else {
                                        tvNYBuff.text = "x" + result + ".0"
                                    }
                                }
                            }
                            7 -> {
                                //buff time

                                val value: Long = try {
                                    // A value with a fraction, such as "23.23", fails toLong,
                                    // becomes 0 and shows "00:00".
                                    result.toLong()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0
                                }

                                val valueaa= try {
                                    buffResult.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }

                                // The timer starts only when both the time and the stored
                                // multiplier are positive.
                                if (value <= 0) {
                                    tvNYBuffTime.text = "00:00"
                                } else if (TextUtils.isEmpty(buffResult)||valueaa<=0) {
                                    tvNYBuffTime.text = "00:00"

                                } else {
                                    countDownBuff(tvNYBuffTime, value)
                                }

                            }

                        }

                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Any parse failure is reported together with the parsed list, then the body is
                // replaced by the error view.
                reportCrash("双旦活动榜数据解析出错，results = $results", e)
                showErrorView()
            }
        }

        if (disposable == null) {
            // The ticker alternates between the gap and lead rows, and it is reused across updates
            // rather than being recreated.
            disposable = Observable.interval(2, TimeUnit.SECONDS)
                .bindUntilEvent(context as BaseActivity, ActivityEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    vfNYPlaceView.showNext()
                }
        }

        // With fewer than two rows there is nothing to alternate, so the ticker is dropped; a
        // later update can recreate it.
        if (leadView == null || gapView == null) {
            disposable?.dispose()
            disposable = null
        }

        // Rows are added only if they are not already children, so on the first add the lead row
        // comes before the gap row.
        if (leadView != null && vfNYPlaceView.indexOfChild(leadView) == -1) {
            vfNYPlaceView.addView(leadView)
        }
        if (gapView != null && vfNYPlaceView.indexOfChild(gapView) == -1) {
            vfNYPlaceView.addView(gapView)
        }
    }

    /**
     * 双旦buff,剩余时长
     */
    private fun isShowBuffViews(isShow: Boolean) {
        if (isShow) {
            // Showing the multiplier views swaps in the multiplier background, and hiding them
            // restores the plain shape.
            clNYNumberRoot.setBackgroundResource(R.mipmap.lm_bg_ny_buff)
            tvNYBuff.show()
            tvNYBuffTime.show()
        } else {
            clNYNumberRoot.setBackgroundResource(R.drawable.lm_common_shape_yb_item)
            tvNYBuff.hide()
            tvNYBuffTime.hide()
            // Hiding the views also stops their countdown, so a hidden timer does not keep
            // ticking.
            buffDisPosible?.dispose()
        }
    }

    //异常情况处理,展示原来的样式
    private fun showErrorView() {
        // The parsed body is hidden and the error text is shown in its place.
        tvErrorView.show()
        llNYBodyRoot.hide()
    }

    private fun getPlaceView(tempView: View? = null, title: String, desc: String, color: String): View {
        // A cached row is reused when one is given; otherwise a new row is inflated without a
        // parent, so the caller must add it.
        val root = tempView ?: LayoutInflater.from(context).inflate(R.layout.view_year_banner_resource, null)
        val resourceView = root.findViewById<TextView>(R.id.tvYBPlaceDesc)
        val nameView = root.findViewById<TextView>(R.id.tvYBPlaceTitle)
        // setTextSize with one argument uses sp units.
        nameView.setTextSize(7f)
        nameView.text = title
        // Color.parseColor throws on a malformed string, so only well-formed color strings can be
        // passed here.
        resourceView.setTextColor(Color.parseColor(color))
        resourceView.setTextSize(7f)
        resourceView.text = desc
        return root
    }

    /**
     * @param textView 展示结果的view
     * @param time 剩余的时间
     */
    fun countDown(textView: TextView, time: Long) {
        // The first value is drawn now because interval emits its first tick only after one
        // second.
        textView.text = getTocalTimeFormat(time)
        if (time <= 0) {
            return
        }
        count = time
        Observable.interval(1, TimeUnit.SECONDS)
            .bindUntilEvent(context as BaseActivity, ActivityEvent.DESTROY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    disPosible?.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    disPosible = d
                }

                override fun onNext(aLong: Long) {
                    // With time 3 the text reads 0分3秒, 0分2秒 and 0分1秒, then at zero the timer is
                    // disposed and the text shows "0分0秒".
                    count--
                    if (count == 0L) {
                        disPosible?.dispose()
                    }
                    textView.text = getTocalTimeFormat(count)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * 展现buff时间
     */
    fun countDownBuff(textView: TextView, time: Long) {
        // The value is in seconds and is converted to milliseconds for TimeUtils.formatTime.
        textView.text = TimeUtils.formatTime(time * 1000)
        if (time <= 0) {
            return
        }
        buffCount = time
        Observable.interval(1, TimeUnit.SECONDS)
            .bindUntilEvent(context as BaseActivity, ActivityEvent.DESTROY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    buffDisPosible?.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    buffDisPosible = d
                }

                override fun onNext(aLong: Long) {
                    buffCount--
                    if (buffCount <= 0) {
                        buffDisPosible?.dispose()
                        // At zero the multiplier views are hidden and the background restored, but
                        // the text is still updated once with formatTime(0).
                        isShowBuffViews(false)
                    }
                        textView.text = TimeUtils.formatTime(buffCount * 1000)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * 根据时间转换string，显示sssd -- dd天ff时
     * ff:ss -- ff时ss分
     * ss:fff -- ss分fff秒
     */
    fun getTocalTimeFormat(time: Long): String {
        if (time == 0L) {
            // Zero returns early; any other value is in seconds and is split into days, hours and
            // minutes below.
            return "0分0秒"
        }
        var t = time

        // For 90061 seconds this gives 1 day, 1 hour, 1 minute and 1 second, shown as "1天1时"; 3661
        // gives "1时1分" and 125 gives "2分5秒".
        val day = t / (60 * 60 * 24)
        t -= day * 60 * 60 * 24
        val hour = t / (60 * 60)
        t -= hour * 60 * 60
        val mi = t / 60
        t -= mi * 60


        if (day >= 1) {
            return "${day}天${hour}时"
        } else if (hour > 0) {
            return "${hour}时${mi}分"
        } else {
            return "${mi}分${t}秒"
        }
    }

    /**
     * 外部调用停止定时器
     */
    fun stopRollDispose() {
        disposable?.dispose()
        // The ticker is set to null so that the next update can create a new one.
        disposable = null
    }

    /**
     * 外部调用停止定时器
     */
    fun stopDispose() {
        // Both countdowns are stopped but their fields are kept, and the flipper ticker keeps
        // running.
        disPosible?.dispose()
        buffDisPosible?.dispose()
    }


}
