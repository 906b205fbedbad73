/*
 * Shows a ceremony banner: a list whose header carries a marquee title, a status icon and either a
 * subtitle or a live countdown, with rows that open a detail page or switch the player's room.
 * showYBView records the data in bean, then fills the header and passes the data to the adapter. A
 * countdown ticks once a second, lowers the shared count and rewrites its text, and keeps its
 * subscription in disPosible so a new banner or stopDispose can end it. The host must be a
 * BaseActivity for the timer and detail page, and a PlayerActivity for room switching.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.grandceremony

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.YearBannerResult
import com.veldalin.lingmeng.common.bean.beans.YearResult
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.adapter.YearBannerAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.MarqueeTextView
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.view_year_banner.view.*

class YearBannerView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    // Subscription of the running countdown, disposed when a new banner is shown, when count
    // reaches zero, on completion or through stopDispose.
    private var disPosible: Disposable? = null
    var bean: YearResult? = null
    private val logger = ULog.getLogger("YearBannerView")

    // Set only when hosted by a PlayerActivity; otherwise it stays null and row title clicks
    // change nothing.
    private var playerViewModel: PlayerViewModel? = null

    private val mAdapter: YearBannerAdapter by lazy { YearBannerAdapter() }

    //列表头部
    private var mHeaderView: View? = null

    private var count: Long = 0

    init {
        initViewModel()
        // Must come before the next line, because rvYBListView and ivYBCover are found among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_year_banner, this)
        mAdapter.bindToRecyclerView(rvYBListView)
        rvYBListView.layoutManager = LinearLayoutManager(context)
        mAdapter.onAdapterChildClickNew { _, view, _ ->
            when (view?.id) {
                R.id.ivYBDetail -> {
                    if (context != null) {
                        // The address uses the programId of the bean last set by showYBView, so it
                        // reads null before that call; the page opens with the do-not-go-home flag
                        // set.
                        val domainName =
                            LMUtils.getDomainName("ceremony.html?cnt=A&pid=" + bean?.programId)
                        val bundle = Bundle()
                        bundle.putString(BusiConstant.PUSH_URL, domainName)
                        bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        (context as BaseActivity).jump(PushWebActivity::class.java, bundle = bundle)
                    }
                }
                R.id.clYBTitleOne -> {
                    // The pid comes from a view tag and only a non-zero Int is posted to
                    // checkoutRoom; the two branches below do the same for the other rows.
                    view.getTag(R.id.tag_year_banner_pid)?.let { tag ->
                        if (tag is Int && tag != 0) {
                            playerViewModel?.checkoutRoom?.value = tag
                        }
                    }
                }
                R.id.clYBTitleTwo -> {
                    view.getTag(R.id.tag_year_banner_pid)?.let { tag ->
                        if (tag is Int && tag != 0) {
                            playerViewModel?.checkoutRoom?.value = tag
                        }
                    }
                }
                R.id.clYBTitleThree -> {
                    view.getTag(R.id.tag_year_banner_pid)?.let { tag ->
                        if (tag is Int && tag != 0) {
                            playerViewModel?.checkoutRoom?.value = tag
                        }
                    }
                }
            }
        }
    }


    private fun initViewModel() {
        (context as? PlayerActivity)?.apply {
            playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }
    }

    /**
     * 显示典礼活动横幅
     */
    fun showYearBannerView(bannerResult: YearResult) {
        // The header is inflated and added to the adapter only on the first call; later calls
        // reuse it and only rewrite its views.
        val mHeaderView = mHeaderView
        if (mHeaderView == null) {
            this.mHeaderView =
                LayoutInflater.from(context).inflate(R.layout.view_year_banner_header, null)
            mAdapter.addHeaderView(this.mHeaderView)
        }
        val mtvHeaderTitle = this.mHeaderView?.findViewById<MarqueeTextView>(R.id.mtvHeaderTitle)
        mtvHeaderTitle?.isSelected = true
        val tvHeaderTime = this.mHeaderView?.findViewById<TextView>(R.id.tvHeaderTime)
        val tvHeaderSource = this.mHeaderView?.findViewById<TextView>(R.id.tvHeaderMsg)
        tvHeaderSource?.hide()
        // Any earlier countdown stops first, so only a timer started below can change count and
        // the time text.
        disPosible?.dispose()
        if (bannerResult is YearBannerResult) {
            // Type 1 shows the static subTitle in year_color, types 2 and 0 show a white countdown
            // of ttl seconds, and any other type leaves the time text as it was.
            when (bannerResult.type) {
                1 -> {
                    tvHeaderSource?.hide()
                    if (context != null) {
                        tvHeaderTime?.setTextColor(context.resources.getColor(R.color.year_color))
                    }
                    tvHeaderTime?.text = bannerResult.subTitle
                }
                2, 0 -> {
                    tvHeaderSource?.show()
                    if (context != null) {
                        tvHeaderTime?.setTextColor(context.resources.getColor(R.color.white))
                    }
                    // A ttl of 0 shows the fixed zero text without a timer; if the time view is
                    // missing, the method returns here and skips the title, icon and adapter
                    // updates.
                    if (bannerResult.ttl == 0L) {
                        tvHeaderTime?.text = "0分0秒"
                    } else {
                        if (tvHeaderTime == null) return
                        tvHeaderTime.countDown(bannerResult.ttl)
                    }
                }
            }
            if (mtvHeaderTitle?.text?.toString() != bannerResult.title) {
                mtvHeaderTitle?.text = ""
                mtvHeaderTitle?.text = bannerResult.title
            }
            //页头Icon
            when (bannerResult.status) {
                // Status 0, 1 and 2 pick one of three cover icons; any other status keeps the
                // current icon.
                0 -> ivYBCover.changeIcon(R.mipmap.lm_icon_year_banner)
                1 -> ivYBCover.changeIcon(R.mipmap.lm_icon_year_banner_two)
                2 -> ivYBCover.changeIcon(R.mipmap.lm_icon_year_banner_three)
            }
        }
        // Runs for any YearResult, including ones that are not YearBannerResult and so leave the
        // header untouched.
        mAdapter.setViews(bannerResult)
    }


    fun showYBView(data: YearResult?) {
        if (data == null) return
        logger.info(data.toString())
        bean = data
        showYearBannerView(data)

    }


    /**
     * 根据秒数返回格式化的剩余时间
     * @param time Long
     * @return String
     */
    fun getTocalTimeFormat(time: Long): String {
        var value: String
        if (time == 0L)
            return "0分0秒"
        // Splits the seconds into days, then hour1 as seconds left in the day, minute as seconds
        // left in the hour, and seconds left in the minute; 90061 gives 1 day, 1 hour, 1 minute
        // and 1 second.
        val day = time / (24 * 3600)
        val hour1 = time - day * (24 * 3600)
        val hour = hour1 / 3600
        val minute = hour1 - hour * 3600
        val mine = minute / 60
        val seconds = minute - mine * 60

        // Two units are shown, chosen by size: from one day up days and hours (90061 gives 1天1时),
        // from one hour hours and minutes (3725 gives 1小时2分), otherwise minutes and seconds (125
        // gives 2分钟5秒).
        value = if (day >= 1) {
            day.toString() + "天" + hour + "时"
        } else {
            if (hour > 0) {
                hour.toString() + "小时" + mine + "分"
            } else {
                mine.toString() + "分钟" + seconds + "秒"
            }
        }

        return value
    }


    @SuppressLint("CheckResult")
    fun TextView.countDown(time: Long) {
        // The starting value shows at once; a time of zero or less ends here and no timer starts.
        this.text = getTocalTimeFormat(time)
        if (time <= 0)
            return//倒计时结束
        count = time
        // Emits once a second until the activity is destroyed, so the context must be a
        // BaseActivity or the cast fails.
        val observable = Observable.interval(1, TimeUnit.SECONDS)
        observable
            .bindUntilEvent(this@YearBannerView.context as BaseActivity, ActivityEvent.DESTROY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long) {
                    // Each tick lowers the shared count by one and shows it; at zero the
                    // subscription is disposed, but the text is still set, so a ttl of 3 shows
                    // 0分钟3秒, 0分钟2秒, 0分钟1秒 and then 0分0秒.
                    count--
                    logger.info("YearBanner时间 $count")
                    if (count == 0L) {
                        disPosible?.dispose()
                    }
                    this@countDown.text = getTocalTimeFormat(count)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                    disPosible?.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    disPosible = d
                }
            })
    }

    private fun ImageView.changeIcon(@DrawableRes rid: Int) {
        if (rid != -1) {
            setImageResource(rid)
        }
    }

    /**
     * 销毁一下定时器
     */
    fun stopDispose() {
        disPosible?.dispose()
    }

    constructor(context: Context) : this(context, null)
}
