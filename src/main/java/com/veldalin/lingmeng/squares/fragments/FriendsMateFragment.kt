/*
 * Drives the friend-matching page: it shows matching cost and a ring of anchor avatars from
 * FriendsViewModel, and a click on the match button starts a "searching" animation while the view
 * model matches. LiveData observers carry data the other way: config results fill the avatars and
 * tags, a match result opens a chat, a final status stops the animation, and errors show a dialog.
 * Click handlers read back the tags that the result observer stored on views. mIsStart and mAniSet
 * link startAnimation and resetAnimation. resetAnimation is also the only path that re-enables the
 * match button after a click.
 */
package com.veldalin.lingmeng.squares.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.ImageDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.SquareFriendInfo
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.squaresviewmodel.FriendsViewModel

/**
 *
 *  交友匹配页
 */
class FriendsMateFragment : BaseViewFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_square_friends
    }

    override fun lazyLoadData() {
    }

    /**
     *  下次显示页面时是否跳过刷新
     */
    private var mIsNotRefresh = false

    /**
     * The running spring AnimatorSet on the centre avatar, kept so resetAnimation can cancel it;
     * null when no match animation is running.
     */
    private var mAniSet: AnimatorSet? = null

    /**缩小动画*/
    private val SCALE01: ScaleAnimation by lazy {
        // Shrinks a view from full size to nothing around its own centre over 350 ms; fillAfter
        // keeps it shrunk until clearAnimation is called in resetAnimation.
        val animation = ScaleAnimation(
            1.0f,
            0.0f,
            1.0f,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 350
        animation.fillAfter = true
        return@lazy animation
    }
    /**
     * Same shrink as SCALE01 but with a 100 ms start offset, so the outer three avatars start and
     * end 100 ms after the inner three (done at 450 ms, not 350 ms).
     */
    private val SCALE02: ScaleAnimation by lazy {
        val animation = ScaleAnimation(
            1.0f,
            0.0f,
            1.0f,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 350
        animation.startOffset = 100
        animation.fillAfter = true
        return@lazy animation
    }
    private val ALPHA: AlphaAnimation by lazy {
        // Fades the radar background out over 350 ms and holds it hidden until cleared.
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 350
        animation.fillAfter = true
        return@lazy animation
    }
    /**
     * 是否已执行过动画
     */
    private var mIsStart = false

    /**
     * Scoped to this fragment by prepareViewModel; null until prepareViews runs, so every use goes
     * through a safe call.
     */
    private var mViewModel: FriendsViewModel? = null

    /**
     * Reports the page and the tab to the statistics service if one is registered. It then reloads
     * the matching config unless the previous hide came from opening a user home page.
     */
    override fun onPageShow() {
        super.onPageShow()
        val service = LingMengService.getService(IStatistics::class.java)
        service?.onPageShow(
            "广场_交友页面"
        )
        service?.onTabClick(
            "交友",
            true
        )
        if (!mIsNotRefresh) {
            mViewModel?.queryFriendConfig()
        }
        // The skip applies only once: the flag is cleared on every show, so the next show after
        // that refreshes again.
        mIsNotRefresh = false

    }

    /**
     * Hiding the page stops the visual match state and clears the pending program id, so a late
     * match result is not tied to this visit.
     */
    override fun onPageHide() {
        super.onPageHide()
        resetAnimation()
        mViewModel?.mMateProgramId = 0
    }

    /**
     * Unlike onPageHide, pausing also stops the view model's countdown but leaves mMateProgramId
     * as it is.
     */
    override fun onPause() {
        super.onPause()
        resetAnimation()
        mViewModel?.stopCountDown()
    }

    override fun prepareViews(
        rootView: View,
        savedInstanceState: Bundle?
    ) {
        // The observers must exist before any view model call. Then the button is set selected,
        // because the click handler drops clicks while the button is not selected.
        prepareViewModel()
        setMateBtnView(true)
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(FriendsViewModel::class.java)
        // Fills the page from each config result: the rule image URL and anchors are stored as
        // view tags for later clicks, and the counter texts and avatars are refreshed.
        mViewModel?.result?.observe(this, Observer { info ->
            if (info != null) {
                requireView().findViewById<ImageView>(R.id.btn_explain)
                    .setTag(R.id.view_tag_item_value, info.matchTimesRulePic)
                requireView().findViewById<TextView>(R.id.tv_mate_num).text = "${info.matchingNum}人正在在线匹配"

                // matchType picks the cost line: "Bean" shows the price per match, "Free" shows
                // remaining free tries, and any other value, null included, says today's matches
                // are used up.
                val tag = info.matchType

                val tvMateCount =  requireView().findViewById<TextView>(R.id.tv_mate_count)
                when (tag) {
                    "Bean" ->
                        tvMateCount.text = "${info.matchBeans}萌豆/次"
                    "Free" ->
                        tvMateCount.text = "剩余免费匹配次数：${info.leftFreeTimes}次"
                    else -> tvMateCount.text = "今日匹配次数已用完"
                }

                val userHeadView = requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_7)
                ImageUtils.loadImage(
                    userHeadView,
                    info.userHeadPic,
                    105f,
                    105f
                )

                // Anchors map to fixed slots by position with growing avatar sizes (30, 40, 40,
                // 50, 50, 60). Any index of 5 or more falls into slot 6, so with 8 anchors,
                // indices 5, 6 and 7 all write slot 6 and the last one stays. With fewer than 6
                // anchors, the unused slots keep whatever the earlier result put there.
                info.anchorList.forEachIndexed { index, itInfo ->
                    when (index) {
                        0 -> {
                            val headView = requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_1)
                            ImageUtils.loadImage(
                                headView,
                                itInfo.headPic,
                                30f,
                                30f
                            )
                            val locationView = requireView().findViewById<TextView>(R.id.tv_head_1)
                            locationView.text = itInfo.location
                            requireView().findViewById<FrameLayout>(R.id.fl_head_1)
                                .setTag(R.id.view_tag_item_value, itInfo)
                        }
                        1 -> {
                            val headView = requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_2)
                            ImageUtils.loadImage(
                                headView,
                                itInfo.headPic,
                                40f,
                                40f
                            )
                            val locationView = requireView().findViewById<TextView>(R.id.tv_head_2)
                            locationView.text = itInfo.location
                            requireView().findViewById<FrameLayout>(R.id.fl_head_2)
                                .setTag(R.id.view_tag_item_value, itInfo)
                        }
                        2 -> {
                            val headView = requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_3)
                            ImageUtils.loadImage(
                                headView,
                                itInfo.headPic,
                                40f,
                                40f
                            )
                            val locationView = requireView().findViewById<TextView>(R.id.tv_head_3)
                            locationView.text = itInfo.location
                            requireView().findViewById<FrameLayout>(R.id.fl_head_3)
                                .setTag(R.id.view_tag_item_value, itInfo)
                        }
                        3 -> {
                            val headView = requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_4)
                            ImageUtils.loadImage(
                                headView,
                                itInfo.headPic,
                                50f,
                                50f
                            )
                            val locationView = requireView().findViewById<TextView>(R.id.tv_head_4)
                            locationView.text = itInfo.location
                            requireView().findViewById<FrameLayout>(R.id.fl_head_4)
                                .setTag(R.id.view_tag_item_value, itInfo)
                        }
                        4 -> {
                            val headView = requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_5)
                            ImageUtils.loadImage(
                                headView,
                                itInfo.headPic,
                                50f,
                                50f
                            )
                            val locationView = requireView().findViewById<TextView>(R.id.tv_head_5)
                            locationView.text = itInfo.location
                            requireView().findViewById<FrameLayout>(R.id.fl_head_5)
                                .setTag(R.id.view_tag_item_value, itInfo)
                        }
                        else -> {
                            // Catch-all slot: takes index 5 and every later index, each one
                            // overwriting the previous.
                            val headView = requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_6)
                            ImageUtils.loadImage(
                                headView,
                                itInfo.headPic,
                                60f,
                                60f
                            )
                            val locationView = requireView().findViewById<TextView>(R.id.tv_head_6)
                            locationView.text = itInfo.location
                            requireView().findViewById<FrameLayout>(R.id.fl_head_6)
                                .setTag(R.id.view_tag_item_value, itInfo)
                        }
                    }
                }
            }
        })
        // A match result opens the chat with the result as the target id, but only while this page
        // is showing; otherwise the result is ignored.
        mViewModel?.mateResult?.observe(this, Observer { res ->
            if (res != null) {
                //停留到当前页面才跳转
                if (!isShowPage) {
                    return@Observer
                }
                ARouter.getInstance().build("/chat//activity/ConversationActivity")
                    .withString("TARGETID", res.toString())
                    .withString(
                        IntentParamKey.FORM.name,
                        "square_friend"
                    )
                    .navigation()
                // Cleared after navigating, matching what onPageHide does.
                mViewModel?.mMateProgramId = 0
            }
        })

        // Any non-null final status ends the searching state: the animation is reset (which also
        // re-enables the button) and the countdown stops.
        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                //动画重置
                resetAnimation()
                mViewModel?.stopCountDown()
            }
        })

        mViewModel?.showErrorDialog?.observe(this, Observer { error ->
            if (error != null) {
                // The alert is built once and reused. If there is no activity when it is first
                // needed, the error is dropped without a dialog.
                if (mDialog == null) {
                    activity?.let {
                        mDialog = NewAlertDialog(it)
                    } ?: return@Observer
                }
                mDialog?.setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                    ?.setPromptFirstText("温馨提示", 16f, R.color.black_333)
                val busiCode = error.busiCode
                // A balance-not-enough code gets a recharge prompt whose right button opens the
                // recharge centre; any other error shows the server's busiMessage with a default
                // right button.
                if (busiCode != null && busiCode == BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH) {
                    mDialog?.setPromptSecondText("萌豆不足", 14f, R.color.black_333)
                        ?.setPromptBtnRight("去充值", 16f, R.color.btn_color)
                        ?.showAlert(
                            NewAlertDialog.NewAlertDialogCallback(
                                onRight = {
                                    ARouter.getInstance().build("/lmcore/activity/RechargeCenterActivityNew")
                                        .navigation()
                                }
                            )
                        )
                } else {
                    mDialog?.setPromptSecondText(error.busiMessage, 14f, R.color.black_333)
                        ?.setPromptBtnRight(size = 16f, color = R.color.btn_color)
                        ?.showAlert()
                }
            }
        })

    }

    /**
     * Lazily created by the error observer and kept for later errors.
     */
    private var mDialog: NewAlertDialog? = null

    override fun initEvents(rootView: View) {
        // The button's selected state acts as its enabled flag: setMateBtnView(false) clears it,
        // so repeat clicks during a match are ignored until resetAnimation sets it again.
        requireView().findViewById<TextView>(R.id.btn_mate).onClickNew { view ->
            if (view != null && !view.isSelected) {
                return@onClickNew
            }

            //匹配状态下 点击不生效
            if (mViewModel?.mIsLoading == true) {
                // A load already in progress in the view model also blocks a new match.
                return@onClickNew
            }
            // 点击匹配 按钮失效
            setMateBtnView(false)
            // The order is button disabled, then animation, then the view model call, so the UI is
            // already in the "matching" state when results arrive.
            startAnimation()
            mViewModel?.startMating()
        }

        // The tag holds the rule image URL set by the result observer. Before the first result it
        // is not a String, and the click does nothing.
        requireView().findViewById<ImageView>(R.id.btn_explain).onClickNew {
            (requireView().findViewById<ImageView>(R.id.btn_explain)
                .getTag(R.id.view_tag_item_value) as? String)?.let {
                // Created once and reused; new parameters are set before each show.
                if (mImageDialog == null) {
                    mImageDialog = ImageDialogFragment()
                }
                mImageDialog?.setParams(
                    275f,
                    156f,
                    it,
                    R.drawable.lm_common_shape_bg_rectangle_white_10,
                    "心动匹配玩法"
                )
                mImageDialog?.show(childFragmentManager, "ImageDialogFragment")
            }
        }

        // Avatar slots open the anchor's home page from the SquareFriendInfo tag; a slot never
        // filled by a result has no tag and ignores clicks.
        requireView().findViewById<FrameLayout>(R.id.fl_head_1)
            .onClickNew {
                (it?.getTag(R.id.view_tag_item_value) as? SquareFriendInfo)?.let { itInfo ->
                    goUserHomePage(itInfo)
                }
            }

        requireView().findViewById<FrameLayout>(R.id.fl_head_2)
            .onClickNew {
                (it?.getTag(R.id.view_tag_item_value) as? SquareFriendInfo)?.let { itInfo ->
                    goUserHomePage(itInfo)
                }
            }

        requireView().findViewById<FrameLayout>(R.id.fl_head_3)
            .onClickNew {
                (it?.getTag(R.id.view_tag_item_value) as? SquareFriendInfo)?.let { itInfo ->
                    goUserHomePage(itInfo)
                }
            }

        requireView().findViewById<FrameLayout>(R.id.fl_head_4)
            .onClickNew {
                (it?.getTag(R.id.view_tag_item_value) as? SquareFriendInfo)?.let { itInfo ->
                    goUserHomePage(itInfo)
                }
            }

        requireView().findViewById<FrameLayout>(R.id.fl_head_5)
            .onClickNew {
                (it?.getTag(R.id.view_tag_item_value) as? SquareFriendInfo)?.let { itInfo ->
                    goUserHomePage(itInfo)
                }
            }

        requireView().findViewById<FrameLayout>(R.id.fl_head_6)
            .onClickNew {
                (it?.getTag(R.id.view_tag_item_value) as? SquareFriendInfo)?.let { itInfo ->
                    goUserHomePage(itInfo)
                }
            }
    }

    private var mImageDialog: ImageDialogFragment? = null

    /**
     * Switches the button between the idle look ("立即匹配", yellow) and the busy look ("匹配中", grey),
     * and sets isSelected to match for the click handler's check.
     */
    private fun setMateBtnView(isEnable: Boolean) {
        val btnMate = requireView().findViewById<TextView>(R.id.btn_mate)
        btnMate.isSelected = isEnable
        if (!isEnable) {
            btnMate.setViewBgDrawable("A0A0A0", 18, ViewOperators.NONE)
            btnMate.setTextColor(GlobalUtils.getColor(R.color.black_999))
            btnMate.text = "匹配中"
        } else {
            btnMate.setViewBgDrawable("#FFD630", 18, ViewOperators.NONE)
            btnMate.setTextColor(GlobalUtils.getColor(R.color.black_333))
            btnMate.text = "立即匹配"
        }
    }

    /**
     *  跳转至用户主页
     */
    private fun goUserHomePage(info: SquareFriendInfo) {
        // Navigates by anchorId as a string, then marks the next onPageShow to skip its refresh,
        // so coming back does not reload the avatars.
        ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
            .withString(
                "USER_ID",
                info.anchorId.toString()
            )
            .navigation()
        mIsNotRefresh = true
    }


    /**
     *  开始动画 匹配中
     */
    private fun startAnimation() {

        // mIsStart makes repeated starts a no-op until resetAnimation clears it.
        if (mIsStart) {
            return
        }
        mIsStart = true

        // The six surrounding avatars shrink away in two waves (slots 1 to 3 first, slots 4 to 6
        // 100 ms later) while the radar fades.
        requireView().findViewById<FrameLayout>(R.id.fl_head_1).startAnimation(SCALE01)
        requireView().findViewById<FrameLayout>(R.id.fl_head_2).startAnimation(SCALE01)
        requireView().findViewById<FrameLayout>(R.id.fl_head_3).startAnimation(SCALE01)
        requireView().findViewById<FrameLayout>(R.id.fl_head_4).startAnimation(SCALE02)
        requireView().findViewById<FrameLayout>(R.id.fl_head_5).startAnimation(SCALE02)
        requireView().findViewById<FrameLayout>(R.id.fl_head_6).startAnimation(SCALE02)
        requireView().findViewById<ImageView>(R.id.iv_bg_radar).startAnimation(ALPHA)

        // The centre avatar pulses and the Lottie view is shown and played; the spring listener
        // replays Lottie each cycle.
        startSpringAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view).show()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view).playAnimation()
    }

    /**
     *  重置动画
     */
    private fun resetAnimation() {
        // Called from onPageHide, onPause and the finalStatus observer; the guard makes every call
        // after the first a no-op, and it also means the button is re-enabled only if an animation
        // had started.
        if (!mIsStart) {
            return
        }

        mIsStart = false

        // clearAnimation drops the fillAfter state, so the avatars and radar come back at full
        // size and opacity.
        requireView().findViewById<FrameLayout>(R.id.fl_head_1).clearAnimation()
        requireView().findViewById<FrameLayout>(R.id.fl_head_2).clearAnimation()
        requireView().findViewById<FrameLayout>(R.id.fl_head_3).clearAnimation()
        requireView().findViewById<FrameLayout>(R.id.fl_head_4).clearAnimation()
        requireView().findViewById<FrameLayout>(R.id.fl_head_5).clearAnimation()
        requireView().findViewById<FrameLayout>(R.id.fl_head_6).clearAnimation()
        requireView().findViewById<ImageView>(R.id.iv_bg_radar).clearAnimation()

        // Cancelling stops the infinite repeats; the scale may be left mid-pulse, which
        // resetSpringAnimation then corrects.
        mAniSet?.cancel()
        mAniSet = null

        resetSpringAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view).hide()
        setMateBtnView(true)
    }


    /**
     *  开启中间缩放动画
     */
    private fun startSpringAnimation() {
        // Damped bounce on the X scale: with the 1800 ms set duration it peaks at 1.2 after 270
        // ms, overshoots back and forth, and settles at 1 by 1350 ms, then rests for the last 450
        // ms.
        val holderX =
            PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.15f, 1.2f), Keyframe.ofFloat(0.3f, 0.96f),
                Keyframe.ofFloat(0.45f, 1.03f), Keyframe.ofFloat(0.55f, 0.98f),
                Keyframe.ofFloat(0.65f, 1.01f), Keyframe.ofFloat(0.75f, 1f)
            )

        // Same keyframes for Y, so the centre avatar scales evenly.
        val holderY = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(0.15f, 1.2f), Keyframe.ofFloat(0.3f, 0.96f),
            Keyframe.ofFloat(0.45f, 1.03f), Keyframe.ofFloat(0.55f, 0.98f),
            Keyframe.ofFloat(0.65f, 1.01f), Keyframe.ofFloat(0.75f, 1f)
        )
        val animatorX = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<FrameLayout>(R.id.fl_head_7),
            holderX
        )
        val animatorY = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<FrameLayout>(R.id.fl_head_7),
            holderY
        )

        // Each child repeats forever, so the set never ends by itself and only a cancel in
        // resetAnimation stops it.
        animatorX.repeatMode = ObjectAnimator.RESTART
        animatorX.repeatCount = ObjectAnimator.INFINITE


        animatorY.repeatMode = ObjectAnimator.RESTART
        animatorY.repeatCount = ObjectAnimator.INFINITE

        mAniSet = AnimatorSet()
        // The set duration is passed to both children, so the keyframe fractions above are
        // fractions of 1800 ms.
        mAniSet?.duration = 1800
        mAniSet?.interpolator = LinearInterpolator()
        mAniSet?.playTogether(
            animatorX,
            animatorY
        )
        // Only the X animator has the listener, so Lottie restarts once per 1800 ms cycle, not
        // twice.
        animatorX.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator?) {
                super.onAnimationRepeat(animation)
                requireView().findViewById<LottieAnimationView>(R.id.lottie_view).playAnimation()
            }
        })
        mAniSet?.start()
    }

    private fun resetSpringAnimation() {
        // A single-value ofFloat animates from the view's current scale to 1, bringing a cancelled
        // mid-pulse scale back to normal.
        val animatorX = ObjectAnimator.ofFloat(
            requireView().findViewById<FrameLayout>(R.id.fl_head_7),
            View.SCALE_X,
            1f
        )
        val animatorY = ObjectAnimator.ofFloat(
            requireView().findViewById<FrameLayout>(R.id.fl_head_7),
            View.SCALE_Y,
            1f
        )
        // A short 50 ms return, so the snap back is nearly immediate; this set is not stored and
        // cannot be cancelled.
        val set = AnimatorSet()
        set.duration = 50
        set.interpolator = LinearInterpolator()
        set.playTogether(animatorX, animatorY)
        set.start()
    }

}
