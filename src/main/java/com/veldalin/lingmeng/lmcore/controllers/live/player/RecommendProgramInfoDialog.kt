/*
 * Shows a preview of a recommended live program in a dialog, using view models scoped to the host
 * activity and shared with it. Each RecommendInfo emitted by AnchorNoLiveViewModel restarts a
 * progress-bar countdown and, when the program id changes, starts that program's stream in the
 * SingleVideoView; when the countdown reaches zero it asks the view model for another
 * recommendation. baseData fills the anchor header and the last or next live text. Setting
 * showRecommendProgram to anything but true stops the stream and dismisses, and tapping the
 * preview passes the program id to PlayerViewModel.checkoutRoom.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.RecommendInfo
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.interfaces.PlayStateListener
import com.veldalin.lingmeng.common.interfaces.services.ZegoRecommendService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.getPlayUrl
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.widgets.TagView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.SingleVideoView
import com.veldalin.lingmeng.lmcore.viewmodel.AnchorNoLiveViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import org.jetbrains.anko.setTextColorResource

/**
 *@描述 推荐能看的房间信息
 */
class RecommendProgramInfoDialog : BaseDialogFragment() {

    /**
     * Recreated for each recommendation and cancelled on each new one and in onDestroy, so only
     * one countdown runs at a time.
     */
    private var countDownAnimator: ValueAnimator? = null
    private var anchorNoLiveViewModel: AnchorNoLiveViewModel? = null
    private var playerViewModel: PlayerViewModel? = null
    private var mZegoRecommendService: ZegoRecommendService? = null
    /**
     * Id of the program now shown; compared with each new recommendation so the same program is
     * not reloaded, and sent as the room to switch to when the preview is tapped.
     */
    private var recommendProgramId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LoadingDailogTransparent)
    }

    override fun getLayoutId(): Int = R.layout.dialog_recommend_programinfo


    override fun initViews() {

        // The refresh button stays disabled until the recommendProgram observer re-enables it, so
        // one request is in flight at a time.
        view!!.findViewById<RelativeLayout>(R.id.rl_recommend_refresh).onClickNew {
            view!!.findViewById<RelativeLayout>(R.id.rl_recommend_refresh).isEnabled = false
            anchorNoLiveViewModel?.findRecommendPrograms()
        }
        view!!.findViewById<ImageView>(R.id.iv_close_dialog).onClickNew {
            // Closing goes through the shared flag, so the showRecommendProgram observer stops the
            // stream and dismisses.
            anchorNoLiveViewModel?.showRecommendProgram?.value = false
        }
        view!!.findViewById<SingleVideoView>(R.id.svv).onClickNew {
            // Tapping the preview asks the player to switch to the recommended room, then closes
            // the dialog the same way as the close button.
            playerViewModel?.checkoutRoom?.value = recommendProgramId
            anchorNoLiveViewModel?.showRecommendProgram?.value = false
        }
        view!!.findViewById<SingleVideoView>(R.id.svv).mPlayStateListener = object : PlayStateListener {
            // The recommendation details replace the placeholder only once the first frame
            // renders, so a stream that never renders leaves the placeholder visible.
            override fun onFirstRenderListener() {
                view!!.findViewById<TextView>(R.id.tv_no_remmend)?.hide()
                view!!.findViewById<SingleVideoView>(R.id.svv)?.show()
                view!!.findViewById<LinearLayout>(R.id.ll_recommend_info)?.show()
            }

            override fun playState(code: Int) {
                // On play state code 2 the preview is muted.
                if (code == 2) {
                    view!!.findViewById<SingleVideoView>(R.id.svv)?.soundOff()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        // Throws when not attached to an activity; activity scope gives the same view model
        // instances the host uses.
        anchorNoLiveViewModel = ViewModelProviders.of(activity ?: throw NullPointerException()).get(AnchorNoLiveViewModel::class.java)
        playerViewModel = ViewModelProviders.of(activity ?: throw NullPointerException()).get(PlayerViewModel::class.java)
        anchorNoLiveViewModel?.recommendProgram?.observe(this, object : Observer<RecommendInfo?> {
            override fun onChanged(t: RecommendInfo?) {
                view!!.findViewById<RelativeLayout>(R.id.rl_recommend_refresh).isEnabled = true
                showRecommendProgramInfo(t)
            }
        })
        anchorNoLiveViewModel?.baseData?.observe(this, object : Observer<UserEnterRoomRespBase?> {
            override fun onChanged(t: UserEnterRoomRespBase?) {
                if (t != null) {
                    // Theme rooms show the next show text only when it is non-empty; other rooms
                    // always get the last-live text, with visibility left unchanged.
                    if (t.themeRoom) {
                        view!!.findViewById<TextView>(R.id.tv_previous_live).setTextColorResource(R.color.next_theme_live)
                        if (t.themeRoomNextShowText.isNotEmpty()) {
                            view!!.findViewById<TextView>(R.id.tv_previous_live).show()
                            view!!.findViewById<TextView>(R.id.tv_previous_live).text = "下场直播：${t.themeRoomNextShowText}"
                        } else {
                            view!!.findViewById<TextView>(R.id.tv_previous_live).hide()
                        }

                    } else {
                        view!!.findViewById<TextView>(R.id.tv_previous_live).setTextColorResource(R.color.black_999)
                        view!!.findViewById<TextView>(R.id.tv_previous_live).text = "上次直播：${t.lastShowTimeDiffText}"
                    }
                    showAnchorInfo(t)
                }
            }
        })
        anchorNoLiveViewModel?.showRecommendProgram?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                // Any value but true, including the null written in releaseCallBack, stops the
                // stream and dismisses.
                if (t != true) {
                    mZegoRecommendService?.stopPlayingStream(recommendProgramId.toString())
                    mZegoRecommendService?.logoutRoom()
                    this@RecommendProgramInfoDialog.dismiss()
                }
            }
        })
    }

    private fun showAnchorInfo(anchor: UserEnterRoomRespBase?) {
        if (null == anchor) {
            return
        }
        ImageUtils.loadImage(view!!.findViewById<SimpleDraweeView>(R.id.sdv_header), anchor.headPic, 51f, 51f)
        view!!.findViewById<TextView>(R.id.anchor_nickname).text = anchor.programName
    }


    private fun showRecommendProgramInfo(info: RecommendInfo?) {
        // The countdown restarts on every emission, even for the same program, so a repeated
        // recommendation resets the timer but keeps the playing stream.
        countDownAnimator?.cancel()
        initAnimator(info?.defaultPlaySeconds ?: 0)
        // Also returns when both are null, leaving the view as it is.
        if (recommendProgramId == info?.programId) {
            return
        }
        view!!.findViewById<TextView>(R.id.tv_no_remmend).show()
        view!!.findViewById<LinearLayout>(R.id.ll_recommend_info).hide()
        // Playback starts only when playInfo is present; the placeholder stays until the
        // first-render callback.
        info?.playInfo?.let {
            view!!.findViewById<SingleVideoView>(R.id.svv).play(it.getPlayUrl())
        }
        view!!.findViewById<TextView>(R.id.tv_no_remmend).show()
        view!!.findViewById<LinearLayout>(R.id.ll_recommend_info).hide()
        if (info == null) {
            // Clearing the id makes the next non-null recommendation count as new.
            recommendProgramId = null
            return
        }
        if (info.bodyTagContentTpl.isNotEmpty()) {
            view!!.findViewById<TagView>(R.id.body_tag_view).show()
            view!!.findViewById<TagView>(R.id.body_tag_view).initReCommTagCTV()
            view!!.findViewById<TagView>(R.id.body_tag_view).setData(info.bodyTagContentTpl)
        } else {
            view!!.findViewById<TagView>(R.id.body_tag_view).hide()
        }
        recommendProgramId = info.programId
        ImageUtils.loadImage(view!!.findViewById<SimpleDraweeView>(R.id.sdv_recommend), info.headPic, 20f, 20f)
        view!!.findViewById<TextView>(R.id.tv_recommend).text = info.nickname.toString()

    }


    /**
     * 倒计时动画，每次收到推荐房间时开始倒计时
     */
    private fun initAnimator(totalTime: Int) {
        countDownAnimator?.cancel()
        countDownAnimator = null
        if (totalTime > 0) {
            // Progress is scaled by 100000 per second for smooth steps: 10 seconds gives max
            // 1,000,000, counting down linearly over 10,000 ms.
            view!!.findViewById<ProgressBar>(R.id.progressBar).max = totalTime * 100000
            view!!.findViewById<ProgressBar>(R.id.progressBar).progress = totalTime * 100000
            countDownAnimator = ValueAnimator.ofInt(totalTime * 100000, 0)
            countDownAnimator?.duration = totalTime * 1000L
            countDownAnimator?.interpolator = LinearInterpolator()
        }
        // When totalTime is zero or less there is no animator, so no listener is added and nothing
        // starts.
        countDownAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as? Int ?: 0
            // Repeated frames with the same value are skipped, so reaching zero triggers only one
            // fetch.
            if (view!!.findViewById<ProgressBar>(R.id.progressBar).progress == value) {
                return@addUpdateListener
            }
            view!!.findViewById<ProgressBar>(R.id.progressBar).progress = value
            if (view!!.findViewById<ProgressBar>(R.id.progressBar).progress == 0) {
                // The new recommendation arrives through the observer, which starts the next
                // countdown.
                anchorNoLiveViewModel?.findRecommendPrograms()
            }
        }
        countDownAnimator?.start()
    }


    override fun onStart() {
        super.onStart()
        setWindowConfig()
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // The back key is consumed on release only; every other event returns false for
                // default handling.
                if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    return true
                }
                return false
            }
        })
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }

    /**
     * 设置样式
     */
    private fun setWindowConfig() {
        dialog?.window?.let {
            val params = it.attributes
            // Centred at full width, with 23dp of decor padding on each side, and as tall as its
            // content.
            params.gravity = Gravity.CENTER

            params.width = WindowManager.LayoutParams.MATCH_PARENT
            val d = DensityUtils.dp2px(23f)
            it.decorView.setPadding(d, d, d, d)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = params
            // Touches outside do not cancel, so it closes only through close, preview tap, back
            // key or the shared flag.
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroy() {
        releaseCallBack()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view!!.findViewById<SingleVideoView>(R.id.svv).release()
    }


    private fun releaseCallBack() {
        // Cancelling stops any further fetch from the countdown after the dialog is gone.
        countDownAnimator?.cancel()
        // Resets the shared flag so a later dialog does not receive a stale value.
        anchorNoLiveViewModel?.showRecommendProgram?.value = null
    }

}
