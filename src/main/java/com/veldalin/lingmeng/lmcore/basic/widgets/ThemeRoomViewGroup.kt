/*
 * Scrolls one line of text from right to left across a bar, alternating between a line about the
 * current performer and the next entry in a list of guide texts, and restarts itself after each
 * pass until released. When hosted in a PlayerActivity, it observes three LiveData values of
 * PlayerViewModel. Show info starts or refreshes the loop, or shows a not-live label when null,
 * while chat mode and theme room data decide whether the bar is visible. isStart, playBean,
 * playType and curGuidePosition are shared by the observers, the loop and release(), and each
 * animation end reads them to pick the next text.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.ThemeRoomVO
import com.veldalin.lingmeng.common.bean.beans.ThemeShowInfoVO
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.jetbrains.anko.backgroundColor

/**
 * 主题房间的滚动消息条，轮流展示表演信息和玩法标语
 */
class ThemeRoomViewGroup(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * True while a scroll loop runs; updateMessage only starts a new loop when this is false, so
     * new info is otherwise picked up on the next pass.
     */
    private var isStart = false
    private var playBean: ThemeShowInfoVO? = null //显示的bean
    private var playMessageAnimator: ObjectAnimator? = null
    private var timeCountDown: Long = 0 //剩余的时间

    /**
     * Fallback container width of screen width minus 140dp, computed once on first use.
     */
    private val realContentLength: Int by lazy {
        ScreenUtils.getScreenWidth() - DensityUtils.dp2px(140f)
    }
    /**
     * "" or "guide" makes the next pass show performer info, and "play" makes it show a guide
     * text, so passes alternate.
     */
    private var playType = "" //play guide
    /**
     * Index of the last guide text shown; -1 makes the next guide pass start at index 0.
     */
    private var curGuidePosition = -1//正在播放的玩法标语

    private var playerViewModel: PlayerViewModel? = null

    init {
        context?.let {
            LayoutInflater.from(context).inflate(R.layout.view_theme_room_message, this)
        }
        orientation = HORIZONTAL
        backgroundColor = GlobalUtils.formatColor("#FF212126")
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(32f)
        )
        gravity = Gravity.CENTER_VERTICAL
        findViewById<LinearLayout>(R.id.ll_message_root).setViewBgDrawable(
                "#0Dffffff",
                12,
                ViewOperators.NONE
            )
        // Observers are attached only when the context is a PlayerActivity; otherwise nothing
        // starts the scroll loop.
        val activity = context as? PlayerActivity
        if (activity != null) {
            //播放器vm，用来监听公聊模式
            playerViewModel = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
            playerViewModel?.themeMessageResult?.observe(activity,
                Observer<ThemeShowInfoVO> {
                    if (it == null) {
                        isNotLiving()
                    } else {
                        updateMessage(it)
                    }
                })
            // Chat mode on hides the bar; chat mode off shows it only in a theme room.
            playerViewModel?.chatModeState?.observe(activity,
                Observer<Boolean> {
                    it?.let {
                        if (it) {
                            if (isVisible()) {
                                hide()
                            }
                        } else {
                            if (playerViewModel?.isThemeRoom() == true) {
                                show()
                            }
                        }
                    }
                })
            // Outside a theme room the bar is hidden and its loop stopped; inside one, visibility
            // follows the current chat mode value.
            playerViewModel?.themeRoomVO?.observe(activity, Observer<ThemeRoomVO> {
                it?.let {
                    if (playerViewModel?.isThemeRoom() == true) {
                        if (playerViewModel?.chatModeState?.value == true) {
                            hide()
                        } else {
                            show()
                        }
                    } else {
                        hide()
                        release()
                    }
                }
            })
        }
        findViewById<ImageView?>(R.id.iv_theme)?.apply {
            onClickNew {
                playerViewModel?.openThemeProgram?.value = false
            }
        }
    }

    /**
     * Stops the loop so a finished pass does not restart animation on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    private fun isNotLiving() {
        release()
        findViewById<TextView>(R.id.tv_not_living).show()
        findViewById<FrameLayout>(R.id.runway_layout_root).hide()
    }

    /**
     * Resetting playType and curGuidePosition makes the next pass start with performer info and
     * the first guide text.
     */
    private fun updateMessage(info: ThemeShowInfoVO) {
        playType = ""
        playBean = info
        curGuidePosition = -1
        if (isStart) {
            return
        }
        findViewById<TextView>(R.id.tv_not_living).hide()
        findViewById<FrameLayout>(R.id.runway_layout_root).show()
        playMessage()
    }

    /**
     * isStart is cleared before cancel() because cancelling an animator also calls onAnimationEnd,
     * which would otherwise start another pass.
     */
    fun release() {
        playBean = null
        timeCountDown = 0
        playType = ""
        curGuidePosition = -1
        isStart = false
        findViewById<TextView>(R.id.tv_message_content).text = ""
        playMessageAnimator?.cancel()
    }

    private fun playMessage() {
        isStart = true
        setTextContent()
        // Measured after the text is set, so the width belongs to the new text.
        val viewRealWidth = ScreenUtils.getViewRealWidth(findViewById<TextView>(R.id.tv_message_content))

        var containterWidth = findViewById<FrameLayout>(R.id.runway_layout_root).width - DensityUtils.dp2px(10f)
        if (containterWidth <= 0) {//当view未layout时，使用屏幕宽度估算
            containterWidth = realContentLength
        }
        // The text starts just past the right edge and ends fully off the left, e.g. container
        // 900px and text 300px give 900 to -300.
        val startX = containterWidth.toFloat()
        val endX = -viewRealWidth.toFloat()
        playMessageAnimator = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tv_message_content),
            "translationX",
            startX,
            endX
        )
        playMessageAnimator?.apply {
            interpolator = LinearInterpolator()
        }
        playMessageAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                findViewById<TextView>(R.id.tv_message_content).show()
            }

            override fun onAnimationEnd(animation: Animator) {
                // Set false by release(), which ends the loop here.
                if (!isStart) {
                    return
                }
                findViewById<TextView>(R.id.tv_message_content).hide()
                playMessage()
            }

            override fun onAnimationCancel(animation: Animator) {
                findViewById<TextView>(R.id.tv_message_content).hide()
            }
        })
        // Adds a 500ms pause before every pass.
        playMessageAnimator?.startDelay = 500
        playMessageAnimator?.duration = calculateDuration(viewRealWidth.toFloat())
        playMessageAnimator?.start()
    }

    private fun setTextContent() {
        when (playType) {
            "", "guide" -> {
                setTextPlayContent()
            }
            else -> {
                setTextGuideContent()
            }
        }
    }


    private fun setTextPlayContent() {
        val playBean = this.playBean ?: return

        playType = "play"
        // With no next performer and no next session time only the current performer is shown;
        // with only a session time that time is added; otherwise the next performer's name is
        // added.
        findViewById<TextView>(R.id.tv_message_content).text = when {
            playBean.nextProgramName == null && playBean.nextSessionTime == null -> {
                "当前表演主播${playBean.currProgramName}"
            }
            playBean.nextProgramName == null && playBean.nextSessionTime != null -> {
                "当前表演主播${playBean.currProgramName}，下场表演时间${playBean.nextSessionTime ?: ""}"
            }
            else -> {
                "当前表演主播${playBean.currProgramName}，下一名主播${playBean.nextProgramName ?: ""}"
            }
        }
    }

    private fun setTextGuideContent() {
        // With an empty list the text and playType "play" are left unchanged, so the previous
        // performer line scrolls again; a null list instead sets empty text.
        if (playBean?.guideTexts?.isEmpty() == true) {
            return
        }
        //播放到最后一条后从第一条重新开始
        if (curGuidePosition == (playBean?.guideTexts?.size ?: 0) - 1) {
            curGuidePosition = -1
        }
        playType = "guide"
        curGuidePosition++
        findViewById<TextView>(R.id.tv_message_content).text = playBean?.guideTexts?.get(curGuidePosition) ?: ""
    }


    //计算出view的移动时间
    private fun calculateDuration(textViewLength: Float): Long {
        // Speed depends on text width only, e.g. a 200dp text takes (200 / 50 + 0.5) * 1000 =
        // 4500ms.
        return ((DensityUtils.px2dp(textViewLength) / 50f + 0.5f) * 1000).toLong()//每秒移动50dp，另加0.5秒
    }


}
