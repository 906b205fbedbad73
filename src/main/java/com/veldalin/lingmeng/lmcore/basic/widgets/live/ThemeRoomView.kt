/*
 * Shows the anchor currently on stage in a themed room (avatar, shortened name and a follow
 * button), or a sliding loading strip over a dark background while no play info exists. Each
 * constructor inflates the layout, binds to PlayerViewModel when the context is PlayerActivity,
 * and wires the anchor-info and follow clicks. showAnchorInfo stores the bean in currentInfo,
 * which the click handlers and LiveData observers read later. Subscription events, chat mode and a
 * countdown trigger from the view model decide whether a follow guide bubble appears above
 * iv_subscribe. The loading animator is cancelled on stop, reset and detach.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.bean.beans.PlayInfoBean
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.happybubble.BubbleDialog
import com.veldalin.lingmeng.common.happybubble.BubbleLayout
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import kotlinx.android.synthetic.main.view_theme_room.view.*

import org.jetbrains.anko.textColor

class ThemeRoomView : FrameLayout {

    /**
     * Built on the first showGuideBubble call and reused after that; the isShowThemeFollowBubble
     * observer hides it when the flag turns false.
     */
    private var mGuideBubble: BubbleDialog? = null
    /**
     * Holds the looping translation animator so it can be cancelled before a new one is built and
     * when the view detaches.
     */
    private var loadingAni: ObjectAnimator? = null
    private val logger = ULog.getLogger("ThemeRoomView")

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_theme_room, this)
        initViewModel()
        // Posts the shown program id to checkoutRoom after tagging the source as "ThemeRoom". It
        // does nothing until showAnchorInfo has set currentInfo, and the post is skipped when no
        // view model was bound.
        theme_anchor_info.onClickNew {
            currentInfo?.let {
                GIODataPool.setFromType("ThemeRoom")
                playerViewModel?.checkoutRoom?.value = it.themeShowingProgramId
            }
        }

        // Sends the follow request through ISubscribeService if that service is returned, passing
        // 0 when the program id is null.
        iv_subscribe.onClickNew {
            currentInfo?.also {
                LingMengService.getService(ISubscribeService::class.java)?.let {
                    it.onSubscribe(true, "主题房关注上麦主播", AnchorProgramForm(currentInfo?.themeShowingProgramId?: 0))
                }
            }
        }
    }

    /**
     * Stays null when the context is not PlayerActivity, so every view model call in this view
     * becomes a no-op.
     */
    private var playerViewModel : PlayerViewModel? = null

    /**
     * Observers use the activity as lifecycle owner, so they stay registered for the activity's
     * lifetime rather than this view's.
     */
    private fun initViewModel() {
        context?.let {
            if (it is PlayerActivity) {
                playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
                // Ignores events for other programs. For the shown program it stores the follow
                // state in currentInfo so the countdown logic sees it. When followed, it hides the
                // button and turns the bubble off; when unfollowed, it shows the button.
                playerViewModel?.modifySubscribe?.observe(it, Observer {event->
                    if (event != null) {
                        val programId = event.programId
                        if (currentInfo != null && programId == currentInfo?.themeShowingProgramId) {
                            currentInfo?.isFollow = event.isSubscribed

                            if (event.isSubscribed) {
                                playerViewModel?.isShowThemeFollowBubble?.value = false
                                iv_subscribe.hide()
                            }else {
                                iv_subscribe.show()
                            }
                        }
                    }
                })
                playerViewModel?.let {viewModel->
                    viewModel.chatModeState.observe(it, Observer { isChatMode ->
                        if (isChatMode != null) {
                            // Entering chat mode turns the bubble off; leaving chat mode does not
                            // turn it back on.
                            if (isChatMode) {
                                viewModel.isShowThemeFollowBubble.value = false
                            }
                        }
                    })

                    // When the trigger becomes true and play info is loaded, the three states of
                    // isFollow pick the branch. True clears the trigger, false starts the
                    // countdown, and null (status unknown) queries the follow status, passing
                    // true.
                    viewModel.startThemeFollowBubbleCountDown.observe(it, Observer { show ->
                        if (show != null) {
                            if (show) {
                                if (currentInfo?.playInfo != null) {
                                    //判断是否被关注主播
                                    val isFollow = currentInfo?.isFollow
                                    when (isFollow) {
                                        true -> {
                                            viewModel.startThemeFollowBubbleCountDown.value = false
                                        }
                                        false -> {
                                            //开始倒计时
                                            viewModel.themeFollowCountDown()
                                        }
                                        else -> {
                                            //还没查询关注状态
                                            viewModel.queryProgramFollowStatus(currentInfo?.themeShowingProgramId
                                                    ?: 0, true)
                                        }
                                    }

                                }
                            }
                        }

                    })

                    // Shows the bubble only while this view is not GONE and play info is loaded; a
                    // false value hides any existing bubble.
                    viewModel.isShowThemeFollowBubble.observe(it, Observer { isShow ->
                        if (isShow != null) {
                            if (isShow) {
                                if (this@ThemeRoomView.visibility != View.GONE && currentInfo?.playInfo != null) {
                                    showGuideBubble(iv_subscribe)
                                }
                            } else {
                                mGuideBubble?.hide()
                            }
                        }
                    })
                }

            }
        }
    }

    /**
     * The layout must be inflated before the synthetic view references below are touched, since
     * they resolve into this inflated hierarchy.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_theme_room, this)
        initViewModel()
        theme_anchor_info.onClickNew {
            currentInfo?.let {
                GIODataPool.setFromType("ThemeRoom")
                playerViewModel?.checkoutRoom?.value = it.themeShowingProgramId

            }
        }

        iv_subscribe.onClickNew {
            currentInfo?.also {
                LingMengService.getService(ISubscribeService::class.java)?.let {
                    it.onSubscribe(true, "主题房关注上麦主播", AnchorProgramForm(currentInfo?.themeShowingProgramId?: 0))
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_theme_room, this)
        initViewModel()
        theme_anchor_info.onClickNew {
            currentInfo?.let {
                GIODataPool.setFromType("ThemeRoom")
                playerViewModel?.checkoutRoom?.value = it.themeShowingProgramId
            }
        }

        iv_subscribe.onClickNew {
            currentInfo?.also {
                LingMengService.getService(ISubscribeService::class.java)?.let {
                    it.onSubscribe(true, "主题房关注上麦主播", AnchorProgramForm(currentInfo?.themeShowingProgramId?: 0))
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_theme_room, this)
        initViewModel()
        theme_anchor_info.onClickNew {
            currentInfo?.let {
                GIODataPool.setFromType("ThemeRoom")
                playerViewModel?.checkoutRoom?.value = it.themeShowingProgramId
            }
        }

        iv_subscribe.onClickNew {
            currentInfo?.also {
                LingMengService.getService(ISubscribeService::class.java)?.let {
                    it.onSubscribe(true, "主题房关注上麦主播", AnchorProgramForm(currentInfo?.themeShowingProgramId?: 0))
                }
            }
        }
    }
    /**
     * Last bean given to showAnchorInfo; its isFollow field is updated in place by subscription
     * events.
     */
    private var currentInfo : PlayInfoBean? = null

    /**
     * Visibility follows chat mode at call time: hidden only when chatModeState is true, so it is
     * shown when there is no view model.
     */
    fun showAnchorInfo(info: PlayInfoBean) {
        if (playerViewModel?.chatModeState?.value == true) {
            this.hide()
        } else {
            this.show()
        }
        currentInfo = info
        // Without playInfo, the anchor row is replaced by the loading strip on a dark background.
        if (info.playInfo == null) {
            theme_anchor_info.hide()
            playLoadingAnimation()
            setBackgroundColor(Color.parseColor("#3C3943"))
        } else {
            background = null
            stopLoadingAnimation()
            theme_anchor_info.show()
            // Names longer than four characters keep their first four plus "...", so a
            // six-character name shows four characters and "..."; shorter names are shown whole.
            anchor_name.text = if (info.programName.length > 4) "${info.programName.substring(0, 4)}..." else info.programName
            // The button starts hidden and appears only after a modifySubscribe event for this
            // program reports it as not subscribed.
            iv_subscribe.hide()
            ImageUtils.loadImage(anchor_header_image, info.headPic, 30f, 30f)

            playerViewModel?.queryProgramFollowStatus(info.themeShowingProgramId)
        }
    }

    private fun playLoadingAnimation() {
        ani_load_view.show()
        tv_next_loading.show()
        // A negative value moves the strip left by 62 dp per cycle.
        val ani_distance = -DensityUtils.dp2px(62)
        // Cancels any running animator first so repeated calls do not stack infinite animations.
        loadingAni?.cancel()
        loadingAni = ObjectAnimator.ofFloat(ani_load_view, View.TRANSLATION_X, 0f, ani_distance.toFloat())
        // Each 3-second linear pass runs from 0 to -62 dp, then restarts at 0 until cancelled.
        loadingAni?.duration = 3000
        loadingAni?.interpolator = LinearInterpolator()
        loadingAni?.repeatMode = ValueAnimator.RESTART
        loadingAni?.repeatCount = ValueAnimator.INFINITE
        loadingAni?.start()
    }

    fun stopLoadingAnimation() {
        loadingAni?.cancel()
        ani_load_view.hide()
        tv_next_loading.hide()
    }

    /**
     * Stops the strip and hides the whole view; showAnchorInfo shows it again.
     */
    fun resetView() {
        stopLoadingAnimation()
        this.hide()
    }

    override fun onAttachedToWindow() {
        // Widens the strip to screen width plus 128 dp (4 × 32 dp), more than the 62 dp the
        // animation shifts it by.
        ani_load_view.layoutParams.width = ScreenUtils.getScreenWidth() + DensityUtils.dp2px(32f) * 4
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Stops the infinite animator when the view leaves the window; a later
        // playLoadingAnimation call builds a new one.
        loadingAni?.cancel()
        super.onDetachedFromWindow()
    }

    private fun showGuideBubble(clickView: View) {
        // Bubble, layout and content are built once; later calls only re-anchor and show it.
        if (mGuideBubble == null) {
            val builder = BubbleLayout(context)
            builder.setBubbleColor(GlobalUtils.getColor(R.color.white))
            builder.setShadowColor(Color.TRANSPARENT)
            builder.setBubbleRadius(DensityUtils.dp2px(16f))//设置气泡拐角
            builder.setLookLength(DensityUtils.dp2px(10f))
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_bubble2, null)
            view.findViewById<TextView>(R.id.tv_title)?.let {
                it.text = "表演即将结束，别忘了关注主播"
                it.textSize = 12f
                it.textColor = GlobalUtils.getColor(R.color.new_message_notice)
                val layoutParams = it.layoutParams
                if (layoutParams is RelativeLayout.LayoutParams) {
                    // Clears the title padding only when its layout params are RelativeLayout
                    // params.
                    it.setPadding(DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f))
                }
            }
            // Placed above the anchor view with a 2 Y offset and a transparent background.
            mGuideBubble = BubbleDialog(context).addContentView(view)
                    .setPosition(BubbleDialog.Position.TOP)
                    .setTransParentBackground()
                    .setBubbleLayout(builder)
                    .setThroughEvent(false, true)
                    .setOffsetY(2)

            // FLAG_NOT_TOUCH_MODAL lets touches outside the bubble window pass to the windows
            // behind it.
            mGuideBubble?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

        }
        // Re-anchors on every call, so the bubble follows whichever view is passed in.
        mGuideBubble?.setClickedView(clickView)
        mGuideBubble?.show()
    }
}
