/*
 * Shows a flash-sale promo with a gift image and a millisecond countdown that hides the view when
 * it reaches zero, and opens the sale page in PushWebActivity on tap. showSeckillView either
 * starts an RxJava interval or keeps the one already running. The interval decrements time on the
 * main thread and refreshes the text every 24 ticks. The fields time, startCount and disposable
 * are shared by showSeckillView, the subscriber and onDetachedFromWindow. On detach, the timer is
 * disposed and time is reset, so the next call starts fresh.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.grandceremony

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.YearSeckillResult
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.view_seckill_view.view.*

import org.jetbrains.anko.backgroundResource

class YearSeckillGroupView : ConstraintLayout {

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_seckill_view, this)
        backgroundResource = R.mipmap.lm_bg_ny_seckill
    }

    internal val logger = ULog.getLogger("YearSeckillGroupView")

    /**
     * Subscription of the running countdown, captured in onSubscribe so that a new countdown or a
     * detach can cancel it.
     */
    internal var disposable: Disposable? = null

    /**
     * Remaining countdown in milliseconds. 0 means no countdown has started yet, or the last one
     * has finished or was stopped by a detach.
     */
    internal var time = 0L
    /**
     * Ticks since the label was last refreshed; it is reset to 0 once it reaches 24.
     */
    internal var startCount = 0L

    fun showSeckillView(data: YearSeckillResult?) {
        logger.info("giftPic = ${data?.giftPic} , secKillUrl = ${data?.secKillUrl} , seconds = ${data?.seconds}")
        // A null result, or one with zero seconds, hides the view and returns without touching a
        // countdown that is already running.
        if (data == null) {
            hide()
            return
        }
        if (data.seconds == 0L) {
            hide()
            return
        }
        show()
        if (!data.giftPic.isNullOrEmpty()) {
            ImageUtils.loadImage(seckill_grouper_pic, data.giftPic, 36f, 36f)
        }

        // While a countdown is running, a longer one is ignored and the remaining time keeps
        // ticking: with 5000 ms left, seconds = 10 gives 10000 > 5000, so the method returns. This
        // early return also skips rebinding the click listener, so taps keep using the previous
        // data.
        if (data.seconds * 1000 > time && time != 0L) {
            return
        }
        if (data.seconds != 0L) {
            // Any earlier countdown is cancelled before time is replaced.
            disposable?.dispose()
            time = data.seconds * 1000
            // Counts down one millisecond per tick; the text is refreshed every 24 ticks
            Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Long> {
                        override fun onNext(t: Long) {
                            time -= 1
                            startCount += 1
                            // Once time reaches zero, the timer is disposed and the view is
                            // hidden.
                            if (time <= 0) {
                                disposable?.dispose()
                                this@YearSeckillGroupView.hide()
                            }
                            if (startCount >= 24) {
                                logger.info("YearSeckill时间 $time")
                                // The text update is posted to the label's message queue.
                                seckill_grouper_msg.post {
                                    seckill_grouper_msg.text = TimeUtils.formatTime(time, TimeUtils.TIMEFORMAT3)
                                }
                                startCount = 0
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {
                            disposable?.dispose()
                        }

                        override fun onSubscribe(d: Disposable) {
                            disposable = d
                        }
                    })
        } else {
            this.hide()
        }

        // The listener is rebound on each call that gets past the early returns, so a tap uses the
        // latest data; a null or empty secKillUrl makes the tap do nothing.
        this.onClickNew {
            data?.apply {
                if (!secKillUrl.isNullOrEmpty()) {
                    context.startActivity(Intent(context, PushWebActivity::class.java).apply {
                        putExtra(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        putExtra(BusiConstant.PUSH_URL, secKillUrl)
                    })
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing stops the ticks, and zeroing time lets the next showSeckillView start a new
        // countdown whatever its length.
        disposable?.dispose()
        time = 0L
    }
}
