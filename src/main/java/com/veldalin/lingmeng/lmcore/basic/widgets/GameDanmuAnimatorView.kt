/*
 * Scrolls queued barrage events across the screen one view at a time. playBarrageAnimator, or the
 * list helpers that wrap strings and TplBean entries into DanmuEvent objects, puts events into
 * dataList. While run is true and nothing is playing, it inflates a view, fills it through
 * setContentInfo and slides it horizontally over DURATION seconds. When the animation ends, the
 * view is removed and playBarrageAnimator(null) pulls the next event. Callers must set run to true
 * before anything plays; detaching or release() stops the chain.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.DanmuEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.queues.EventQueue

open class GameDanmuAnimatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Capacity handed to the EventQueue built on the next line.
     */
    open val MAX_COUNT = 3
    val dataList = EventQueue(MAX_COUNT)
    /**
     * In seconds; multiplied by 1000 for the animator, so 10 gives 10000 ms.
     */
    open val DURATION = 10

    /**
     * Set by the animation start callback and cleared only by the end callback;
     * playBarrageAnimator starts nothing while it is true.
     */
    var isPlay: Boolean = false

    /**
     * 判断是从左还是右进入
     */
    var isLeftToRight: Boolean = false

    /**
     * 是否开启队列
     */
    var run: Boolean = false

    /**
     * 更换顺序的
     */
    var added: Boolean = false

    /**
     * 弹幕事件总动画
     */
    private var animatorSet: AnimatorSet? = null


    /**
     * Inflated with no parent; subclasses may override it, but the layout must contain
     * R.id.textview and R.id.head, because setContentInfo looks both up.
     */
    open fun inflateNewBarrage(): View {

        return LayoutInflater.from(context).inflate(R.layout.view_game_danmu, null)
    }


    /**
     * 移除成功的view
     *
     * @param removeView
     */
    fun removeUsedView(removeView: View) {
        this.removeView(removeView)
    }

    /**
     * 添加数据
     */
    open fun setContentInfo(barrageView: View, event: DanmuEvent?) {
        // A null event returns before addView, so the inflated view is never attached.
        if (null == event)
            return
        this.addView(barrageView)
        val textView = barrageView.findViewById(R.id.textview) as DraweeSpanTextView
        textView.render(event.preProcess())
        // A danmuBg of -1 selects the default barrage background.
        textView.setBackgroundResource(
                if (event.danmuBg != -1)
                    event.danmuBg
                else
                    R.drawable.bg_game_danmu
        )

        val urlPath = event.danmuPic
        val headIcon = barrageView.findViewById(R.id.head) as SimpleDraweeView
        // An empty danmuPic hides the head icon; otherwise the picture loads at 24 by 24.
        if (urlPath.isNotEmpty()) {
            ImageUtils.loadImage(headIcon, urlPath, 24f, 24f)
            headIcon.show()
        } else {
            headIcon.hide()
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts from a reset queue.
        dataList.initData()
    }

    /**
     * 清除数据
     */
    fun clearData() {
        dataList.initData()
    }

    /**
     * 清理数据
     */
    fun release() {
        // run is cleared before cancel. Cancelling fires onAnimationEnd, whose call to
        // playBarrageAnimator(null) must then find run false and start nothing.
        run = false
        dataList.initData()
        animatorSet?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * 文字记录（如豪车兑换记录），每条排成一条弹幕
     */
    fun addDanmuList(list: List<String>) {
        // Each string becomes the text template of its own event, and each call may start playback
        // if idle.
        list.forEach { playBarrageAnimator(DanmuEvent().apply { textTpl = it }) }
    }

    /**
     * 推送的模板消息，每条排成一条弹幕，头像取发送者的
     */
    fun addTplList(list: List<TplBean?>) {
        // Null entries are dropped; a missing context gives an empty danmuPic, which hides the
        // head icon.
        list.filterNotNull().forEach {
            playBarrageAnimator(DanmuEvent().apply {
                textTpl = it.textTpl
                textParams = it.textParams
                styleParams = it.styleParams
                useBold = it.useBold
                context = it.context
                userInfo = it.userInfo
                danmuPic = it.context?.headPic ?: ""
            })
        }
    }

    /**
     * 添加数据以及播放相关动画,如已播放到最后了,则需要传递空
     *
     * @param bean
     */
    fun playBarrageAnimator(bean: DanmuEvent?) {
        // A null bean only tries to play what is already queued; the end callback uses this to
        // chain barrages.
        if (null != bean) {
            added = !added
            dataList.addEvent(bean)
        }
        if (run && !isPlay && dataList.getCount() > 0) {
            val barrageView = inflateNewBarrage()
            val dm = dataList.getNext()
            if (dm == null)
                return
            barrageView.onClickNew {

            }
            setContentInfo(barrageView, dm)
            dm.useing = true
            animatorSet = AnimatorSet()

            val barrageViewWidth = ScreenUtils.getViewRealWidth(barrageView).toFloat()
            // Fixes the width to the measured width so that the translation distances match the
            // view's real size.
            barrageView.layoutParams.width = barrageViewWidth.toInt()
            barrageView.requestLayout()
            // With a screen width of 1080 and a view width of 300, left-to-right runs from -300 to
            // 1080, starting fully off the left edge and ending off the right. The other direction
            // runs from 1080 to -300.
            val scale = if (isLeftToRight) {
                ObjectAnimator.ofFloat(barrageView, "translationX", -barrageViewWidth, ScreenUtils.getScreenWidthFloat())
            } else {
                ObjectAnimator.ofFloat(barrageView, "translationX", ScreenUtils.getScreenWidthFloat(), -barrageViewWidth)
            }
            scale.duration = (DURATION * 1000).toLong()
            scale.interpolator = LinearInterpolator()
            animatorSet?.play(scale)
            animatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    isPlay = true
                }

                // Frees the slot, drops the finished view and asks for the next queued event.
                override fun onAnimationEnd(animation: Animator) {
                    isPlay = false
                    dm.useing = false
                    removeUsedView(barrageView)
                    playBarrageAnimator(null)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })

            animatorSet?.start()
        }
    }

}
