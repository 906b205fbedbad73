/*
 * Plays global broadcast messages across a live room. Each message is rendered after an optional
 * delay, slid in from the right, then scrolled left by playMessage, whose end is handled by
 * LiveRunwayViewPlayMessageListener. Messages arriving while one plays wait in messagesQueue. When
 * that queue is empty, a cached message still within its time lets fetchMessageAndRender hand over
 * to its callback; otherwise cleanMessageAll slides the view out and clears its state. Detaching
 * cancels the scroll, the header timer and every pending handler post.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.TplBeanExtraContext
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomTitle
import com.veldalin.lingmeng.common.bean.events.ChangeRoomEvent
import com.veldalin.lingmeng.common.suger.DefaultAnimatorListener
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * 直播间的跑道：全站广播的消息从右向左滚动，每条最少放 MIN_PLAY_TIMES 遍；
 * 有权益的消息(cacheIt)会被缓存，没有新消息时继续播放；高等级的消息先播放特效再滑入。
 * 右边的 vf_rank 轮流显示房间的榜单头条(showHeaderInfo)。
 */
class LiveRunwayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var cachedMessageChangesListener: OnCachedMessageChangesListener? = null
    /**
     * The latest message with cacheIt set; it stays until cleanMessageAll, and cachedInTime
     * decides whether it may still play.
     */
    internal var cachedRunwayMessage: TplBean? = null
    internal var currentRunwayMessage: TplBean? = null
    internal var currentPlayTimes: Int = 0
    internal var isFirstRun = true
    /**
     * True from justRenderMessageAndPlay until cleanMessageAll or detach; while it is true, new
     * messages are queued instead of played.
     */
    private var isMessagePlay = false
    private var closedNow = false

    /** 是否是主播在看 */
    var isAnchor: Boolean = false

    /**
     * Only read through poll in fetchMessageAndRender, which takes the head.
     */
    private val messagesQueue: LinkedList<TplBean> = LinkedList()
    private var playMessageAnimator: Animator? = null
    private var headerInfoDisposable: Disposable? = null

    private val myHandler: Handler by lazy(LiveRunwayViewMyHandler)
    /**
     * Used as the text's starting translation in playMessage.
     */
    private val realContentLength: Int by lazy(LiveRunwayViewRealContentLength)
    private val superUserColors: IntArray by lazy(LiveRunwayViewSuperUserColors)
    private val superAnchorColors: IntArray by lazy(LiveRunwayViewSuperAnchorColors)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_runway, this)
        // Does nothing when no message is current or it has no context.
        findViewById<View>(R.id.contentContainer).setOnClickListener {
            //触发打开直播间的事件
            currentRunwayMessage?.context?.let {
                EventBus.getDefault().post(ChangeRoomEvent(it.programId))
            }
        }
    }

    /**
     * True from detach until the next attach.
     */
    fun isClosedNow(): Boolean = closedNow

    /**
     * 收到一条跑道消息：正在播放时按权益从大到小排队，否则 delaySeconds 秒后播放
     */
    fun loadLastRunwayMessage(runwayMessage: TplBean, delaySeconds: Int, onCachedRunwayMessageChangesListener: OnCachedMessageChangesListener) {
        this.cachedMessageChangesListener = onCachedRunwayMessageChangesListener
        // A message without context is dropped, after the listener has already been stored.
        val context = runwayMessage.context ?: return
        if (context.cacheIt) {
            cachedRunwayMessage = runwayMessage
            cachedMessageChangesListener?.onCachedMessageChanges(context)
        }
        if (!isMessagePlay) {
            justRenderMessageAndPlay(runwayMessage, delaySeconds, false)
        } else {
            messagesQueue.offer(runwayMessage)
            // Re-sorted after each offer, so the head follows LiveRunwayViewLoadLastComparator.
            Collections.sort(messagesQueue, LiveRunwayViewLoadLastComparator)
        }
    }

    /** 播放下一条：先取队列，没有时缓存仍在有效期内就回调 callback，否则收起跑道 */
    fun fetchMessageAndRender(callback: () -> Unit = LiveRunwayViewFetchCallback) {
        // Each newly fetched message starts its play count from 0.
        currentPlayTimes = 0
        val next = messagesQueue.poll()
        if (next != null) {
            justRenderMessageAndPlay(next, 0, false)
            return
        }
        // Checked only when the queue is empty, so queued messages always come before the cached
        // one.
        if (cachedInTime()) {
            callback()
        } else {
            cleanMessageAll()
        }
    }

    fun justRenderMessageAndPlay(tplBean: TplBean, delaySeconds: Int, isCache: Boolean) {
        // 被替换的消息在它这一遍放完后结束
        currentRunwayMessage?.context?.isOld = true
        // Set before the delay, so messages arriving during the wait are queued rather than
        // started.
        isMessagePlay = true
        currentRunwayMessage = tplBean
        // delaySeconds 3 posts the render after 3000 ms; the post is dropped on detach.
        myHandler.postDelayed(LiveRunwayViewJustRenderRunnable(this, tplBean, isCache), delaySeconds * 1000L)
    }

    /** 消息的等级：0 是普通消息，权益越高等级越高 */
    fun getLevel(tplBean: TplBean): Int {
        val context = tplBean.context ?: return 0
        // An empty runwayType is level 0 whatever the value; otherwise cacheValue 600000 gives
        // level 2, and 1000000 or more gives 3.
        return when {
            context.runwayType.isEmpty() -> 0
            context.cacheValue < 500000 -> 1
            context.cacheValue < 1000000 -> 2
            else -> 3
        }
    }

    /** 高等级消息的特效：按等级换上渐变背景后滑入 */
    fun playSvgAnimation(level: Int) {
        // The colours depend on isAnchor only; the gradient runs left to right with 12dp corners.
        val colors = if (isAnchor) superAnchorColors else superUserColors
        val background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        background.cornerRadius = DensityUtils.dp2px(12f).toFloat()
        findViewById<View>(R.id.contentContainer).background = background
        slideIn()
    }

    fun slideIn() {
        show()
        // Starts one screen width to the right, and the overshoot interpolator lets it pass 0 and
        // settle back.
        ObjectAnimator.ofFloat(this, View.TRANSLATION_X, ScreenUtils.getScreenWidthFloat(), 0f).apply {
            interpolator = AnticipateOvershootInterpolator()
            duration = SLIDE_DURATION
            addListener(object : DefaultAnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Rendering at the start puts the new text on the view while it slides.
                    currentRunwayMessage?.let { findViewById<DraweeSpanTextView>(R.id.runwayMessageText).render(it) }
                }

                override fun onAnimationEnd(animation: Animator) {
                    playMessage()
                }
            })
            start()
        }
    }

    /** 滑出后依次调用两个回调 */
    fun slideOut(callback1: () -> Unit = LiveRunwayViewSlideOutFirstCallback, callback2: () -> Unit = LiveRunwayViewSlideOutSecondCallback) {
        // Ends one screen width to the left; hide then callback1 then callback2 run only when the
        // animation ends.
        ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, -ScreenUtils.getScreenWidthFloat()).apply {
            duration = SLIDE_DURATION
            addListener(object : DefaultAnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    hide()
                    callback1()
                    callback2()
                }
            })
            start()
        }
    }

    /** 文字从可见区右边滚到完全离开 */
    private fun playMessage() {
        val text = findViewById<DraweeSpanTextView>(R.id.runwayMessageText)
        val realWidth = ScreenUtils.getViewRealWidth(text)
        // A 300dp-wide text lasts 6500 ms and starts moving after a 500 ms delay.
        playMessageAnimator = ObjectAnimator.ofFloat(text, View.TRANSLATION_X, realContentLength.toFloat(), -realWidth.toFloat()).apply {
            interpolator = LinearInterpolator()
            addListener(LiveRunwayViewPlayMessageListener(this@LiveRunwayView))
            startDelay = 500
            // 每 50dp 一秒，再加 0.5 秒
            duration = ((0.5f + DensityUtils.px2dp(realWidth) / 50f) * 1000).toLong()
            start()
        }
    }

    /**
     * 榜单头条：vf_rank 每隔 HEADER_FLIP_SECONDS 秒换一条
     */
    fun showHeaderInfo(list: List<UserEnterRoomTitle>) {
        // The previous timer is disposed first so two timers never flip the same flipper.
        headerInfoDisposable?.dispose()
        val flipper = findViewById<ViewFlipper>(R.id.vf_rank)
        flipper.removeAllViews()
        list.forEach {
            val textView = TextView(context)
            // title 是榜单的代码（HeaderInfoFragment 也按代码判断），显示它的名字
            textView.text = when (it.title) { "WeekStar" -> "周星榜"; "ThisWeekRank" -> "本周榜"; "LastWeekRank" -> "上周榜"; else -> it.title }
            flipper.addView(textView)
        }
        // With zero or one title no timer runs; the first flip comes 5 seconds after the call.
        if (list.size > 1) {
            headerInfoDisposable = Observable.interval(HEADER_FLIP_SECONDS, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ flipper.showNext() }, LiveRunwayViewShowHeaderInfoError, LiveRunwayViewShowHeaderInfoComplete)
        }
    }

    private fun cachedInTime(): Boolean {
        val context = cachedRunwayMessage?.context ?: return false
        // With cacheStartTime 1000000 and seconds 30, the cached message stays valid until the
        // clock reaches 1030000 ms.
        return context.cacheIt && System.currentTimeMillis() - context.seconds * 1000 - context.cacheStartTime <= 0
    }

    private fun cleanMessageAll() {
        // The slide-out only starts here; the state below is cleared at once, before it finishes.
        slideOut()
        cachedRunwayMessage = null
        currentRunwayMessage = null
        currentPlayTimes = 0
        // 空的 context 表示没有缓存的消息了
        cachedMessageChangesListener?.onCachedMessageChanges(TplBeanExtraContext())
        // Lets the next loadLastRunwayMessage play straight away instead of queueing.
        isMessagePlay = false
    }

    override fun onAttachedToWindow() {
        closedNow = false
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        closedNow = true
        isMessagePlay = false
        hide()
        playMessageAnimator?.cancel()
        headerInfoDisposable?.dispose()
        // Removes pending render posts so no message starts after the view has left the window.
        myHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    interface OnCachedMessageChangesListener {
        fun onCachedMessageChanges(messageContext: TplBeanExtraContext)
    }

    companion object {
        const val SLIDE_DURATION = 600L
        const val HEADER_FLIP_SECONDS = 5L
    }
}
