/*
 * Shows a deprecated horizontal banner that slides in from the right, scrolls one rendered TplBean
 * message across its text area, and then plays the next queued message or falls back to a cached
 * one. loadLastRunwayMessage either plays a message at once or queues it. justRenderMessageAndPlay
 * swaps in the current message and slides the view in, and the slide-in's end starts playMessage.
 * When playMessage finishes its loops it calls fetchMessageAndRender to choose what comes next.
 * The current message, the cached message, the queue, the play counter and isMessagePlay are
 * shared by all of these steps, and detaching the view stops the loop.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.TplBeanExtraContext
import com.veldalin.lingmeng.common.bean.events.ChangeRoomEvent
import com.veldalin.lingmeng.common.suger.DefaultAnimatorListener
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import java.util.Collections
import java.util.LinkedList
import java.util.logging.Logger
import kotlinx.android.synthetic.main.view_runway2.view.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundDrawable

@Deprecated("老版跑道")
class LiveRunwayViewNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Receives the cached message's context whenever one is stored, and an empty
     * TplBeanExtraContext when everything is cleared.
     */
    private var cachedMessageChangesListener: OnCachedMessageChangesListener? = null
    private var cachedRunwayMessage: TplBean? = null
    /**
     * Counts scroll-animation starts for the current message, including restarts, and is reset to
     * 0 whenever the next message is fetched or all messages are cleared.
     */
    var currentPlayTimes: Int = 0
    val logger: Logger = ULog.getLogger("LiveRunwayViewNew")
    private var currentRunwayMessage: TplBean? = null
    /**
     * Decides whether loadLastRunwayMessage plays a message immediately or queues it, and is
     * cleared by cleanMessageAll and on detach.
     */
    private var isMessagePlay: Boolean = false
    val MIN_PLAY_TIMES: Int =3
    //是否是ANCHOR进来
    var isAnchor: Boolean = false

    var isClosedNow = false

    /**
     * Holds pending messages sorted by cacheValue, highest first, so poll always returns the most
     * valuable one.
     */
    private val messagesQueue: LinkedList<TplBean> = LinkedList()


    private var playMessageAnimator: Animator? = null

    private val MEASURED_HEIGHT by lazy {
        measuredHeight
    }
    /**
     * Holds the width of the visible text area, the screen width minus 78dp, computed once on
     * first use.
     */
    private val realContentLength by lazy {
        ScreenUtils.getScreenWidth() - DensityUtils.dp2px(78f)
    }

    private val SLIDE_DURATION = 600L

    /**
     * Makes the view visible before sliding in, so a view hidden by slideOut or on detach
     * reappears.
     */
    private val slideInAndShowMessage: () -> Unit = {
        show()
        translationXIn.setDuration(SLIDE_DURATION).start()
    }
    /**
     * Is built once and reused, so its listener is attached only once. Its start renders
     * currentRunwayMessage and its end begins the text scroll.
     */
    private val translationXIn by lazy {
        val animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, ScreenUtils.getScreenWidthFloat(), 0f)
        animator.addListener(object : DefaultAnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                playMessage()
            }

            override fun onAnimationStart(animation: Animator) {
                currentRunwayMessage?.let {
                    //设置内容数据
                    processDataAndRender(it)
                }
            }
        })
        animator.interpolator = AnticipateOvershootInterpolator()
        animator
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_runway2, this)
        isFocusable = true
        isClickable = true

        // Consumes every touch by returning true and opens the current message's room only on
        // ACTION_DOWN.
        contentContainer.setOnTouchListener { v, event ->

            if(event.action == MotionEvent.ACTION_DOWN){
                ULog.i("touch contentContainer")
                //触发打开直播间的事件
                currentRunwayMessage?.context?.let {
                    EventBus.getDefault().post(ChangeRoomEvent(it.programId))
                }
            }
            true
        }
    }


    fun processDataAndRender(tplBean: TplBean) {
        runwayMessageText.render(tplBean)
        runwayMessageText.gravity = Gravity.CENTER_VERTICAL
        // Reads currentRunwayMessage when clicked, not the tplBean that was rendered.
        runwayMessageText.setOnClickListener {
            //触发打开直播间的事件
            currentRunwayMessage?.context?.let {
                EventBus.getDefault().post(ChangeRoomEvent(it.programId))
            }
        }
        //添加背景
        tplBean.context?.let {
            // Picks the background by cacheValue tier. For example, 700000 is at least 500000 and
            // below 1000000, so it gets shape_runway_3.
            if(it.cacheValue < 500000) {
                contentContainer.backgroundDrawable = resources.getDrawable(R.drawable.shape_runway_1)
            }else if (it.cacheValue < 1000000) {
                contentContainer.backgroundDrawable = resources.getDrawable(R.drawable.shape_runway_3)
            }else {
                contentContainer.backgroundDrawable = resources.getDrawable(R.drawable.shape_runway_2)
            }
        }
    }


    /**
     * Returns true only when cacheIt is set and the current time has not passed cacheStartTime
     * plus seconds times 1000. For example, a start of 10000 with seconds 5 gives true until 15000
     * ms. It returns false when the message or context is null.
     */
    private fun messageIsInvalid(info: TplBean?): Boolean {
        return info?.context?.let{
            if (!it.cacheIt) {
                false
            } else {
                val now = System.currentTimeMillis()
                now - it.seconds * 1000 - it.cacheStartTime <= 0
            }
        } ?: false
    }

    /**
     * Plays the queue head if there is one. Otherwise it runs callback when a cached message is
     * still within its window, and clears everything in all other cases.
     */
    fun fetchMessageAndRender(callback: () -> Unit = {}) {

        currentPlayTimes = 0
        messagesQueue.poll()?.let {
            ULog.i("当前有队列消息 开始播放新消息")
            justRenderMessageAndPlay(it)
        } ?: run {
            if(this.cachedRunwayMessage != null) {//如果有跑道消息被缓存
                if(messageIsInvalid(this.cachedRunwayMessage)) {
                    // Returns from the run block, so cleanMessageAll is skipped and the callback
                    // decides what plays.
                    return@run callback()
                }
            }
            cleanMessageAll()
        }
    }

    private fun cleanMessageAll() {
        ULog.i("清空所有跑道消息")
        slideOut {}
        this.cachedRunwayMessage = null
        this.currentRunwayMessage = null
        currentPlayTimes = 0
        // Tells the listener that no cached message remains.
        this.cachedMessageChangesListener?.onCachedMessageChanges(TplBeanExtraContext())
        // Clears the play flag, so the next loaded message plays at once instead of being queued.
        isMessagePlay = false
    }

    fun justRenderMessageAndPlay(tplBean: TplBean, delaySeconds: Int = 0) {
        // Marks the message being replaced as old before it is overwritten.
        currentRunwayMessage?.context?.isOld = true
        isMessagePlay = true
        currentRunwayMessage = tplBean.preProcess()

        //延迟delaySeconds秒播放
        postDelayed({
            // Slides a visible view out first so the new message enters from the right. A
            // delaySeconds of 2 waits 2000 ms before either path.
            if (this.isShown) {
                //如果没有关闭 先隐藏再展示
                slideOut { slideInAndShowMessage() }
            } else {
                slideInAndShowMessage()
            }
        }, delaySeconds * 1000L)
    }


    private fun slideOut(callback: () -> Unit = {}) {

        // Slides left by a full screen width, then hides the view and only then runs callback, so
        // a following slide-in starts from a hidden state.
        ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, -ScreenUtils.getScreenWidthFloat()).apply {
            addListener(object : DefaultAnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    hide()
                    callback()
                }

            })
        }.setDuration(SLIDE_DURATION).start()

    }

    fun loadLastRunwayMessage(runwayMessage: TplBean, delaySeconds: Int, onCachedRunwayMessageChangesListener: OnCachedMessageChangesListener) {
        this.cachedMessageChangesListener = onCachedRunwayMessageChangesListener
        val styleParams = runwayMessage.styleParamMap
        // Does nothing when the message has no context.
        runwayMessage.context?.let {
            if(it.cacheIt) {
                //如果是缓存的
                this.cachedRunwayMessage = runwayMessage
                // Notifies the listener as soon as a message is cached, whether it plays now or
                // waits in the queue.
                this.cachedMessageChangesListener?.onCachedMessageChanges(runwayMessage.context!!)
            }

            if (!isMessagePlay){
                justRenderMessageAndPlay(runwayMessage,delaySeconds)
            }else{
                messagesQueue.offer(runwayMessage)
                //按权益从大到小排序
                Collections.sort(messagesQueue) { t1, t2 ->
                    val value1 = t1.context?.cacheValue ?: 0L
                    val value2 = t2.context?.cacheValue ?: 0L
                    when {
                        value2 < value1 -> {
                            -1
                        }
                        value2 == value1 -> {
                            0
                        }
                        else -> {
                            1
                        }
                    }
                }
            }

        }
    }

    override fun onAttachedToWindow() {
        isClosedNow = false
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Lets playMessage's end handler return early, because cancel below also triggers
        // onAnimationEnd.
        isClosedNow = true
        isMessagePlay = false
        hide()
        playMessageAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun playMessage(){
        val realWidth = ScreenUtils.getViewRealWidth(runwayMessageText)
        logger.info("可见区宽度：${realContentLength}内容长度：$realWidth")
        // Starts the text at the right edge of the visible area and ends it at minus its own
        // width, so it leaves the area completely.
        val from = if(realContentLength > 0) {realContentLength.toFloat()} else {(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(78f)).toFloat()}
        val to = -realWidth.toFloat()
        playMessageAnimator = ObjectAnimator.ofFloat(this.runwayMessageText, "translationX", from, to)?.apply {
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    runwayMessageText.show()
                    currentPlayTimes += 1
                }

                override fun onAnimationEnd(animation: Animator?) {
                    runwayMessageText.hide()
                    // Stops the loop after detach, including the end callback raised by cancel.
                    if (isClosedNow)
                        return
                    //判断是否旧消息
                    val isCurrentOld = currentRunwayMessage?.context?.isOld ?: false
                    val canOnlyPlayOneTime = currentRunwayMessage?.context?.canOnlyPlayOneTime ?: false
                    //如果循环播放次数不够 再放一次 或者如果只放一次
                    if (isCurrentOld
                        || currentPlayTimes >= MIN_PLAY_TIMES || canOnlyPlayOneTime
                    ) {
                        fetchMessageAndRender {
                            //如果跑道消息为空 播放缓存中的下一条
                            if (currentRunwayMessage?.randomGeneratedId.equals(cachedRunwayMessage?.randomGeneratedId)
                                && cachedRunwayMessage?.context!!.isOld
                            ) {
                                //当前就是缓存消息 继续循环播放
                                animation?.startDelay = 10
                                animation?.start()
                            } else {
                                justRenderMessageAndPlay(cachedRunwayMessage!!)
                            }
                        }

                    } else {
                        //再把之前的放一次
                        animation?.startDelay = 10
                        animation?.start()
                    }
                }
            })
            // Applies only to the first run, since restarts set startDelay to 10.
            startDelay = 500
            duration = calculateDuration(realWidth)
            start()
        }
    }

    /**
     * @param length 当前的view 需要滑动的距离
     *
     * 这个距离是按照像素计算的 需要转换成dp
     */
    private fun calculateDuration(length: Int): Long {
        // Converts pixels to dp and gives 0.5 s plus 1 s per 50dp. For example, 400dp becomes (0.5
        // + 8) × 1000 = 8500 ms.
        val lengthDp = DensityUtils.px2dp(length)
        val duration = ((0.5f + (lengthDp / 50f)) * 1000).toLong()
        logger.info("当前的view的长度：${lengthDp}当前的播放时长：$duration")
        return duration
    }


    interface OnCachedMessageChangesListener {
        fun onCachedMessageChanges(messageContext: TplBeanExtraContext)
    }




}
