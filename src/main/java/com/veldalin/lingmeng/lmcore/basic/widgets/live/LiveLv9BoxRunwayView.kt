/*
 * A horizontal banner view that shows TplBean messages one at a time and queues the rest in
 * arrival order. Each message slides the whole view in from the right. Its text then scrolls from
 * the right edge until it is fully off the left edge, and this repeats a set number of times.
 * After that, the next queued message replaces it behind a slide-out, or the view slides away and
 * resets once the queue is empty. The flags isMessagePlay, isFirstRun and isClosedNow decide
 * whether a message plays now or waits, whether a slide-out comes first, and whether the scroll
 * loop keeps going. Detaching from the window calls release, which stops the animations and drops
 * the queue. A tap reports the current message's programId to the Listener.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.suger.DefaultAnimatorListener
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R

import java.util.LinkedList
import java.util.logging.Logger

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.view_runway_lv9_box.view.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.topPadding

class LiveLv9BoxRunwayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * 是否是主播，主播不响应点击进入房间
     */
    var isAnchor by Delegates.observable(false) { _, _, _ ->
    }

    private val logger: Logger = ULog.getLogger("LiveLv9BoxRunwayView")

    /**
     * Pending messages in arrival order: offer adds at the tail and poll takes from the head, and
     * release clears it.
     */
    private val messagesQueue = LinkedList<TplBean>()
    /**
     * Fallback width for the scroll's start position, used while the view has no measured width;
     * LV9 subtracts 50dp from the screen width (for example, a 1080px screen at 3x density gives
     * 1080 - 150 = 930px).
     */
    private val realContentLengthLv9: Int by lazy {
        ScreenUtils.getScreenWidth() - DensityUtils.dp2px(REAL_CONTENT_MARGIN_LV9)
    }

    /**
     * The same fallback for every type other than LV9, subtracting 65dp instead.
     */
    private val realContentLengthBox: Int by lazy {
        ScreenUtils.getScreenWidth() - DensityUtils.dp2px(REAL_CONTENT_MARGIN_BOX)
    }

    /**
     * Two gradient stops for the KunPeng background, drawn left to right.
     */
    private val kunPengColor: IntArray by lazy {
        intArrayOf(
                GlobalUtils.formatColor("#E6007EFF"),
                GlobalUtils.formatColor("#E635FFFB")
        )
    }

    /**
     * How many times the current message scrolls before the next one is taken, taken from its
     * playTimes or 3 when that is null.
     */
    private var mPlayCount: Int = 3

    /**
     * True while nothing is on screen, so the next message slides in without sliding out first;
     * cleanMessageAll and release set it back.
     */
    private var isFirstRun = true

    /**
     * 当前播放过的次数
     */
    var currentPlayTimes: Int = 0
    /**
     * 当前正在播放的消息
     */
    private var currentRunwayMessage: TplBean? = null

    /**
     * Built on the first slideIn and then reused, so its listener is attached only once.
     */
    var enterAllset: AnimatorSet? = null

    //是否关闭了
    var isClosedNow = false

    interface Listener {
        //进入房间的回调
        fun checkoutRoom(programId: Int)
    }


    /**
     * 当前正在播放消息
     */
    private var isMessagePlay = false
    var mListener: Listener? = null


    init {
        // Inflates into this FrameLayout itself; the synthetic view references below depend on
        // this having run.
        LayoutInflater.from(context).inflate(R.layout.view_runway_lv9_box, this)
        isFocusable = true
        isClickable = true
        runwayMessageText.onClickNew {
            checkoutRoom()
        }

        // Reacts on ACTION_DOWN rather than on release, and returning true consumes every touch on
        // the container.
        contentContainer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                checkoutRoom()
            }
            true
        }
        onClickNew {
            checkoutRoom()
        }
    }

    fun addRunwayMessage(runwayMessage: TplBean) {
        // Clears the closed flag so the scroll loop runs again after an earlier release.
        isClosedNow = false
        //无内容 直接不显示
        if (runwayMessage.context == null) return

        //当前没有播放，直接渲染并且播放
        //当前正在播放，则加入队列
        if (!isMessagePlay) {
            justRenderMessageAndPlay(runwayMessage)
        } else {
            messagesQueue.offer(runwayMessage)
        }
    }

    /**
     * 视图点击
     */
    private fun checkoutRoom() {
        // Anchors never get the callback, and nothing happens when there is no current message or
        // its context is null.
        if (!isAnchor) {
            currentRunwayMessage?.context?.let {
                mListener?.checkoutRoom(it.programId)
            }
        }
    }

    /**
     * 每次渲染好消息后调用
     * 从列表中取消息出来并且显示开启新循环
     */
    private fun fetchMessageAndRender() {
        // Resets the counter before the next message so its first scroll counts as 1.
        currentPlayTimes = 0
        val nextMessage = messagesQueue.poll()
        if (nextMessage != null) {
            justRenderMessageAndPlay(nextMessage)
        } else {
            // An empty queue ends playback: the view slides out and all state goes back to idle.
            cleanMessageAll()
        }
    }

    /**
     * 清空所有消息，并且设置为不播放状态
     */
    private fun cleanMessageAll() {
        ULog.i("清空所有跑道消息")
        slideOut()
        currentRunwayMessage = null
        currentPlayTimes = 0
        isMessagePlay = false
        // Set back so the next message slides straight in with no slide-out first.
        isFirstRun = true
    }


    /**
     * 直接动画
     */
    private fun justRenderMessageAndPlay(tplBean: TplBean) {
        // The outgoing message's context is flagged as old before it is replaced.
        currentRunwayMessage?.context?.isOld = true//标记为旧消息
        isMessagePlay = true
        currentRunwayMessage = tplBean
        mPlayCount = tplBean.context?.playTimes ?: 3
        // A message is already on screen, so it slides out first. Rendering waits until slide-in
        // starts, so the old content stays visible while it leaves.
        if (!isFirstRun) {
            slideOut(end = {
                slideIn()
            })
        } else {
            isFirstRun = false
            // Listeners are removed before cancel because cancel also fires onAnimationEnd.
            // Without this, a leftover slide-out from cleanMessageAll would hide the view in the
            // middle of this slide-in.
            slideOutAnimator?.removeAllListeners()
            slideOutAnimator?.cancel()
            slideIn()
        }
    }

    /**
     * 根据跑道类型渲染内容、背景和图标
     */
    private fun processDataAndRender(tplBean: TplBean) {
        runwayMessageText.render(tplBean)
        // Layout params are shared across messages, so the margin and icon size are reset to
        // defaults here, and each branch below overrides only what it needs.
        val cLP = contentContainer.layoutParams as LayoutParams
        cLP.leftMargin = DensityUtils.dp2px(10f)
        val iconLP = runway_icon.layoutParams as LayoutParams
        iconLP.width = DensityUtils.dp2px(30f)
        iconLP.height = DensityUtils.dp2px(30f)
        iconLP.leftMargin = 0

        iv_bg_anchor.hide()
        // Matches the companion constants, for example "ProgramShowBroadcast" selects the
        // ProgramNotice branch. An unknown type keeps the defaults and the previous background.
        when (tplBean.context?.runwayType) {
            LV9 -> {
                contentContainer.setBackgroundResource(R.drawable.bg_runway_lv9)
                contentContainer.leftPadding = dip(15)
                // This is the padding of the runway view itself, not of contentContainer.
                topPadding = 0
                cLP.height = dip(34)

                runway_icon.hide()
            }
            KunPeng -> {
                contentContainer.setViewBgDrawable(kunPengColor, 24, ViewOperators.NONE, GradientDrawable.Orientation.LEFT_RIGHT)
                contentContainer.leftPadding = dip(15)
                topPadding = 0
                cLP.height = dip(34)

                runway_icon.hide()
            }
            LoveBox -> {
                contentContainer.setBackgroundResource(R.drawable.bg_runway_confessions)
                contentContainer.leftPadding = dip(30)
                topPadding = dip(10)

                cLP.height = dip(20)
                runway_icon.show()
                ImageUtils.loadImageLocal(runway_icon, R.mipmap.icon_runway_confessions_box)
            }
            KingBox -> {
                contentContainer.setBackgroundResource(R.drawable.bg_runway_king)
                contentContainer.leftPadding = dip(30)
                topPadding = dip(10)

                cLP.height = dip(20)
                runway_icon.show()
                ImageUtils.loadImageLocal(runway_icon, R.mipmap.icon_runway_king_box)
            }
            RobTreasure -> {
                contentContainer.setViewBgDrawable("#FF9E00", 17, ViewOperators.NONE)
                contentContainer.leftPadding = dip(30)
                topPadding = dip(10)

                cLP.height = dip(20)
                runway_icon.show()
                ImageUtils.loadImageLocal(runway_icon, R.mipmap.lm_core_icon_runway_snatch_treasure)
            }
            Notice -> {
                contentContainer.setViewBgDrawable("#ffd630", 24, ViewOperators.NONE)
                contentContainer.leftPadding = dip(10)
                cLP.height = dip(24)
                runway_icon.show()
                iconLP.width = DensityUtils.dp2px(54f)
                iconLP.height = DensityUtils.dp2px(22f)
                iconLP.leftMargin = DensityUtils.dp2px(11f)
                ImageUtils.loadImageLocal(runway_icon, R.mipmap.lm_core_icon_runway_notice)
            }
            ProgramNotice -> {
                contentContainer.setBackgroundResource(R.drawable.lm_core_bg_shape_runway_program)
                contentContainer.leftPadding = dip(10)
                cLP.leftMargin = DensityUtils.dp2px(18f)
                cLP.height = dip(24)
                runway_icon.show()
                iconLP.width = DensityUtils.dp2px(28f)
                iconLP.height = DensityUtils.dp2px(28f)
                iconLP.leftMargin = DensityUtils.dp2px(18f)
                iv_bg_anchor.show()
                val ivbacLP = iv_bg_anchor.layoutParams as LayoutParams
                ivbacLP.leftMargin = DensityUtils.dp2px(10f)
                ImageUtils.loadImage(runway_icon, tplBean.context?.anchorHeadPic ?: "", 28f, 28f)
            }
        }
        // Lays out again so the changed layout params take effect.
        contentContainer.requestLayout()
    }

    /**
     * 滑出
     */
    private fun slideOut(start: () -> Unit = {}, end: () -> Unit = {}) {
        //从当前位置滑出到屏幕左侧
        val w = ScreenUtils.getScreenWidthFloat()
        // Always starts from translation 0, whatever the current position, and moves left by a
        // full screen width.
        val animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, -w)
        animator?.addListener(object : DefaultAnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                hide()
                // The view is hidden before end runs, so a chained slideIn shows it again when it
                // starts.
                end()
            }
        })
        start()
        // Kept so the first-run path and release can cancel it.
        slideOutAnimator = animator
        animator.duration = SLIDE_OUT_DURATION
        animator.start()
    }

    private fun slideIn() {
        if (enterAllset == null) {
            enterAllset = AnimatorSet()
            //从屏幕右侧滑入
            val enterAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, ScreenUtils.getScreenWidthFloat(), 0f).apply {
                duration = SLIDE_IN_DURATION
            }
            enterAllset?.playTogether(enterAnimator)

            enterAllset?.addListener(object : AnimatorListenerAdapter() {
                // Renders the current message at the start of the slide-in, while the view is
                // still off screen to the right, and only then makes it visible.
                override fun onAnimationStart(animation: Animator?) {
                    if (this@LiveLv9BoxRunwayView.currentRunwayMessage != null) {
                        this@LiveLv9BoxRunwayView.currentRunwayMessage?.let {
                            processDataAndRender(it)
                        }
                    }
                    this@LiveLv9BoxRunwayView.show()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    //动画完成后需要延迟开始播放消息
                    if (ViewCompat.isAttachedToWindow(this@LiveLv9BoxRunwayView)) {
                        playMessage()
                    }
                }
            })
        }
        enterAllset?.start()
    }


    /**
     * Called on detach. Cancelling the scroll animator fires its end callback, which returns early
     * because isClosedNow is now true. Removing the slide-out listeners stops them from hiding the
     * view or starting a slide-in.
     */
    fun release() {
        currentRunwayMessage = null
        currentPlayTimes = 0
        isMessagePlay = false
        isFirstRun = true
        isClosedNow = true
        playMessageAnimator?.cancel()
        slideOutAnimator?.removeAllListeners()
        slideOutAnimator?.cancel()
        messagesQueue.clear()
        hide()
    }

    override fun onAttachedToWindow() {
        // Lets a view that is attached again play messages without calling release first.
        isClosedNow = false
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    private var playMessageAnimator: Animator? = null

    private var slideOutAnimator: Animator? = null

    /**
     * 播放消息
     */
    private fun playMessage() {
        //计算整个内容的总长度
        val messageLength = ScreenUtils.getViewRealWidth(runwayMessageText)
        // The scroll starts 10dp inside the right edge of the view. If the view has no width yet,
        // the screen-based fallback is used instead.
        var viewLength = width - DensityUtils.dp2px(10f)
        if (viewLength <= 0) {
            //兜底
            viewLength = if (currentRunwayMessage?.context?.runwayType == LV9) {
                realContentLengthLv9
            } else {
                realContentLengthBox
            }
        }
        //从右边出发，滑到完全移出左侧
        val animator = ObjectAnimator.ofFloat(runwayMessageText, "translationX", viewLength.toFloat(), (-messageLength).toFloat())
        playMessageAnimator = animator
        //匀速
        animator.interpolator = LinearInterpolator()

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                runwayMessageText.show()
                // Counts at every start, repeats included.
                currentPlayTimes++
            }

            override fun onAnimationEnd(animation: Animator?) {
                runwayMessageText.hide()

                // Once released, the loop stops here.
                if (isClosedNow) return

                // With mPlayCount 3, the starts count 1, 2 and 3. After the third end the count is
                // 3 ≥ 3, so the next message is fetched.
                if (this@LiveLv9BoxRunwayView.currentPlayTimes >= this@LiveLv9BoxRunwayView.mPlayCount) {
                    //播放次数满了，从消息队列取下一条
                    this@LiveLv9BoxRunwayView.fetchMessageAndRender()
                } else {
                    //再播放一遍
                    animation?.startDelay = 10
                    // Repeats the same animator after a 10ms delay instead of the first 500ms.
                    animation?.start()
                }
            }
        })
        // Applies only to the first scroll after the slide-in ends.
        animator.startDelay = 500
        //根据长度计算播放时长
        animator.duration = calculateDuration(messageLength.toFloat())
        animator.start()
    }

    /**
     * 根据实际长度计算播放时长，匀速滚动
     * @param length 内容的长度(px)
     */
    private fun calculateDuration(length: Float): Long {
        //px-->dp
        val contentSize = DensityUtils.px2dp(length)
        //dp-->duration
        val l = ((contentSize / 50f + 0.5f) * 1000).toLong()
        logger.info("当前的view的长度：$contentSize" +
                "当前的播放时长：$l")
        return l
    }

    companion object {
        /**
         * Values of runwayType that processDataAndRender compares against; the ProgramNotice value
         * differs from its constant name.
         */
        const val LV9 = "LV9"
        const val KunPeng = "KunPeng"
        const val LoveBox = "LoveBox"
        const val KingBox = "KingBox"
        const val RobTreasure = "RobTreasure"
        const val Notice = "Notice"
        const val ProgramNotice = "ProgramShowBroadcast"
        const val REAL_CONTENT_MARGIN_BOX = 65f
        const val REAL_CONTENT_MARGIN_LV9 = 50f
        /**
         * Other code can read these, but only the companion object can change them.
         */
        var SLIDE_IN_DURATION = 700L
            private set
        var SLIDE_OUT_DURATION = 625L
            private set

    }
}
