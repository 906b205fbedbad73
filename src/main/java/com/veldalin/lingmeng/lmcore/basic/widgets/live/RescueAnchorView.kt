/*
 * Shows a rescue countdown for an anchor together with a participant count. timeAnimation drives a
 * per-second text countdown through an RxJava interval and a smooth progress bar through a
 * ValueAnimator. Both are kept in fields so that a new timeAnimation, a full or -1 count in
 * setFansCount, resetView or detaching from the window can cancel them. A success or failure toast
 * appears only if setAnchorName was called beforehand.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.widgets.SquareProgress
import com.veldalin.lingmeng.lmcore.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

class RescueAnchorView : LinearLayout {

    private val logger = ULog.getLogger("RescueAnchorView")

    private var propCdDispose: Disposable? = null
    private var animator: ValueAnimator? = null

    var currentAnchor: String? = null

    /**
     * Every constructor inflates view_rescue_anchor into this layout, so the findViewById lookups
     * work no matter how the view is created.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_rescue_anchor, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_rescue_anchor, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_rescue_anchor, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyle2: Int) : super(
        context,
        attrs,
        defStyle,
        defStyle2
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_rescue_anchor, this)
    }


    fun timeAnimation(currentSecond: Int, totalSecond: Int) {
        // Stopping any running countdown first keeps two timers from writing to the same TextView.
        if (propCdDispose != null && !propCdDispose!!.isDisposed) {
            propCdDispose?.dispose()
        }
        animator?.cancel()

        logger.info("currentSecond:$currentSecond  totalSecond:$totalSecond")
        // Example: with currentSecond 10 and totalSecond 60, time is 50. The interval emits 10
        // through 60 (51 ticks), starting immediately and then once per second. The map turns
        // these into 50 down to 0.
        val time = (totalSecond - currentSecond).toLong()
        propCdDispose = Observable.intervalRange(currentSecond.toLong(), time + 1L, 0, 1, TimeUnit.SECONDS)
            .map {
                totalSecond - it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(u: Long?) {
                    val tvTimeDown = findViewById<TextView>(R.id.tv_rescue_time)
                    tvTimeDown.text = "${u}s"
                    // On the last tick the view hides itself and, if an anchor name is set, shows
                    // a toast saying the rescue was not completed.
                    if (u == 0L) {
                        this@RescueAnchorView.hide()
                        val anchor = currentAnchor
                        if (anchor != null) {
                            ToastUtils.show("${anchor}未完成拯救任务")
                        }
                    }
                }
            })

        //进度条
        val squareProgress = findViewById<SquareProgress>(R.id.squareProgress_rescue)
        // The bar uses 16 units per second. For 60 total seconds and 50 remaining, the maximum is
        // 960 and the animation runs from 800 to 0 over 50000 ms.
        squareProgress.setMaxProgress(totalSecond * 16)
        animator = ValueAnimator.ofInt((time * 16).toInt(), 0)
        animator?.duration = time * 1000
        animator?.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            squareProgress.setCurProgress(animatedValue)
        }
        animator?.start()
    }

    /**
     * A count of -1 skips the text and bar update and only ends the view. A count that reaches
     * maxCount (for example 5 of 5) first shows the full bar, then hides the view, cancels both
     * timers and shows the success toast.
     */
    fun setFansCount(count: Int, maxCount: Int) {
        if (count != -1) {
            val tvFans = findViewById<TextView>(R.id.tv_rescue_count)
            tvFans.text = "参与人数 ${count}/$maxCount"

            val pb = findViewById<ProgressBar>(R.id.pb_rescue)
            pb.max = maxCount
            pb.progress = count
        }
        if (count >= maxCount || count == -1) {
            this@RescueAnchorView.hide()
            if (propCdDispose != null && !propCdDispose!!.isDisposed) {
                propCdDispose?.dispose()
            }
            animator?.cancel()
            if (count >= maxCount) {
                val anchor = currentAnchor
                if (anchor != null) {
                    ToastUtils.show("${anchor}完成了拯救任务")
                }
            }
        }
    }

    fun setAnchorName(anchorName: String) {
        currentAnchor = anchorName
    }

    /**
     * The timers are cancelled before the view detaches, so no later tick touches a view that has
     * left the window.
     */
    override fun onDetachedFromWindow() {
        if (propCdDispose != null && !propCdDispose!!.isDisposed) {
            propCdDispose?.dispose()
        }
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    fun resetView() {
        // With the anchor name cleared, no later toast can name the previous anchor.
        currentAnchor = null
        this@RescueAnchorView.hide()
        if (propCdDispose != null && !propCdDispose!!.isDisposed) {
            propCdDispose?.dispose()
        }
        animator?.cancel()
    }
}
