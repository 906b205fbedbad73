/*
 * Pops up a notice when an achievement is unlocked, showing its name and picture from a
 * FinishAchievementBean that newInstance stores in the arguments. initViews restores that bean,
 * binds it, starts the entrance animation and wires the close and action buttons. The action
 * button opens the logged-in user's home page. The entrance combines a short scale-in of the
 * picture with an endless rotation of the background image, kept in rotateAni, which onDestroy
 * cancels.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.FinishAchievementBean
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * 成就解锁通知
 */
class AchievementGotDialog : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_achievement_got
    //弹窗优先级
    override fun order(): Int = 10


    override fun onStart() {
        super.onStart()
        setCancelable(false)
        // Centered at a fixed width of 255, with the height following the content. The dim is
        // cleared so the screen behind stays visible.
        setDialogSize(Gravity.CENTER, 255, WRAP_CONTENT)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(com.veldalin.lingmeng.common.R.style.dialog_achievement_got)
    }

    /**
     * Holds the bean restored from the arguments in initViews.
     */
    private var bean: FinishAchievementBean? = null

    fun setData(achievementBean: FinishAchievementBean) {

        requireView().findViewById<TextView>(R.id.tv_name).text = achievementBean.achievementName

        requireView().findViewById<SimpleDraweeView>(R.id.sdv_ach)
                .loadImage(achievementBean.achievementPic, 200f, 200f)
    }

    private fun firstFinishAnimation() {
        // Keyframes 0, 0.6, 1.2 and 1.0 over the 300 ms set below make the picture grow past full
        // size and settle back.
        val scaleX = ObjectAnimator.ofFloat(requireView().findViewById<SimpleDraweeView>(R.id.sdv_ach), View.SCALE_X, 0.0f, 0.6f, 1.2f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(requireView().findViewById<SimpleDraweeView>(R.id.sdv_ach), View.SCALE_Y, 0.0f, 0.6f, 1.2f, 1.0f)
        AnimatorSet().apply {
            duration = 300
            interpolator = LinearInterpolator()
            playTogether(scaleX, scaleY)
        }.start()

        // Cancelling first means a repeated call restarts the existing rotation instead of
        // stacking a second animator.
        rotateAni?.cancel()
        (rotateAni ?: ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.task_sdv_bg), View.ROTATION, 0f, 360f).apply {
            repeatMode = ObjectAnimator.RESTART
            // Repeats without end, so the rotation runs until it is cancelled in onDestroy.
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 2000
        }.also { rotateAni = it })
                ?.apply {
                    // The rotation starts 250 ms in, near the end of the 300 ms scale-in.
                    startDelay = 250
                }?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The infinite rotation has to be stopped explicitly, or it would keep running after the
        // dialog is gone.
        rotateAni?.cancel()
    }

    override fun initViews() {
        prepareViewModel()
        // A missing or wrongly typed argument yields null, and then nothing is bound, animated or
        // wired, including the close button.
        bean = arguments?.getSerializable(FINISH_ACHIEVEMENT) as? FinishAchievementBean
        bean?.also {
            setData(it)
            firstFinishAnimation()
            requireView().findViewById<ImageView>(R.id.close).onClickNew {
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.tv_action).onClickNew {
                activity?.also {
                    // Opens the home page of the logged-in user and then dismisses; both steps are
                    // skipped when there is no activity.
                    UserHomePageActivity.newInstance(it, SessionUtils.getUserId())
                    dismiss()
                }
            }
        }
    }

    companion object {
        const val FINISH_ACHIEVEMENT = "FinishAchievementBean"
        fun newInstance(bean: FinishAchievementBean): AchievementGotDialog {
            val fragment = AchievementGotDialog()
            val bundle = Bundle()
            // The bean is stored as a Serializable in the arguments, so it is restored when the
            // fragment is recreated.
            bundle.putSerializable(FINISH_ACHIEVEMENT, bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var rotateAni: ObjectAnimator? = null
    private var mPlayerViewModel: PlayerViewModel? = null

    private fun prepareViewModel() {
        activity?.also {
            // The player view model is fetched only when the host is PlayerActivity; with any
            // other host it stays null.
            if (it is PlayerActivity) {
                mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            }
        }
    }
}
