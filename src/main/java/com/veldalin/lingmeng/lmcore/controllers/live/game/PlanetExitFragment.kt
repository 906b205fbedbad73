/*
 * Shows a confirmation dialog anchored near the bottom of the screen, whose wording and buttons
 * depend on a type string passed to newInstance. initViews loads images from resource paths, picks
 * the text for the type, then wires the close, cancel and exit buttons. Each button writes to an
 * activity-scoped PlanetViewModel and dismisses. onStart fixes the window's size and position.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.WindowManager

import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel

import java.io.File

import kotlinx.android.synthetic.main.fragment_planet_exit.view.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageURI

/**
 *@description 退出确认对话框
 */
class PlanetExitFragment : BaseDialogFragment() {
    companion object {
        /**
         * Stores the type in the fragment's arguments, which the framework keeps when it recreates
         * the fragment; initViews reads it back under CLOSE_TYPE.
         */
        fun newInstance(type: String): PlanetExitFragment {
            val args = Bundle()
            val fragment = PlanetExitFragment()
            args.putString(CLOSE_TYPE, type)
            fragment.arguments = args
            return fragment
        }

        //幸运精灵退出
        const val LUCKY_CLOSE = "LUCKY_CLOSE"

        //幸运精灵返回
        const val LUCKY_BACK = "LUCKY_BACK"

        //休闲之球退出
        const val RELAXATION_CLOSE = "RELAXATION_CLOSE"

        //返回主页面
        const val RELAXATION_BACK = "RELAXATION_BACK"

        //退出游戏
        const val CLOSE_GAME = "CLOSE_GAME"

        //幸运精灵开始
        const val LUCKY_START = "LUCKY_START"
        //幸运精灵失败
        const val LUCKY_FAIL = "LUCKY_FAIL"
        //确认消耗
        const val CONFIRM_CONSUME = "CONFIRM_CONSUME"

        private var CLOSE_TYPE = "CLOSE_TYPE"

    }

    /**
     * Taken from the host activity, so values written here reach observers of the same ViewModel
     * in that activity; stays null without an activity.
     */
    private var mPlanetViewModel: PlanetViewModel? = null

    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_planet_exit
    }

    override fun initViews() {
        view?.tv_exit?.backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_btn_cancel.png"))
        view?.tv_cancel?.backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_btn_exit.png"))
        view?.view_bg?.backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_exit.png"))
        view?.iv_close?.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_close_planet_big_prize.png")))
        initViewModel()
        // A missing or unlisted type, including RELAXATION_CLOSE and RELAXATION_BACK, takes the
        // else branch.
        val type = arguments?.getString(CLOSE_TYPE)
        when (type) {
            LUCKY_CLOSE, LUCKY_BACK -> {
                view?.tv_content?.text = GlobalUtils.getString(R.string.lucky_exit_attention)
                view?.tv_attention?.hide()
            }
            CLOSE_GAME -> {
                view?.tv_content?.text = GlobalUtils.getString(R.string.planet_exit_attention)
                view?.tv_attention?.hide()
            }
            // Single-button notice: the exit button is hidden and only the relabelled cancel
            // button remains.
            LUCKY_START -> {
                view?.tv_content?.text = GlobalUtils.getString(R.string.lucky_start_attention)
                view?.tv_attention?.hide()
                view?.tv_exit?.hide()
                view?.tv_cancel?.text = "确定"
            }
            LUCKY_FAIL -> {
                view?.tv_content?.text = GlobalUtils.getString(R.string.lucky_fail_attention)
                view?.tv_content?.gravity = Gravity.CENTER
                view?.tv_attention?.hide()
                view?.tv_exit?.hide()
                view?.tv_cancel?.text = "确定"
            }
            // Replaces the generic message with the two consume views and relabels both buttons.
            CONFIRM_CONSUME -> {
                view?.tv_content?.inVisiable()
                view?.tv_attention?.hide()
                view?.tv_consume_conent?.show()
                view?.tv_consume_attention?.show()
                view?.tv_cancel?.text = "确定"
                view?.tv_exit?.text = "取消"
                // The consume text needs the currently selected weapon; with none set, initViews
                // returns here.
                val weapon = mPlanetViewModel?.mCurrentWeapon?.value ?: return
                view?.tv_consume_conent?.text = String.format(GlobalUtils.getString(R.string.content_confirm_consume),weapon.weaponName,weapon.beans.toString())
                val spanString = getString(R.string.attention_confirm_consume)
                val spannableStringBuilder = SpannableStringBuilder(spanString)
                // Colours the characters at indices 6 and 7 of the attention string, because the
                // end index 8 is exclusive.
                spannableStringBuilder.setSpan(ForegroundColorSpan(GlobalUtils.formatColor("#FF0F64")), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                view?.tv_consume_attention?.text = spannableStringBuilder
            }
            else -> {
                view?.tv_content?.text = GlobalUtils.getString(R.string.relaxation_exit_attention)
                view?.tv_attention?.show()
            }
        }

        // Every button first writes the key BUTTON to mAudioKeyData, then dismisses.
        view?.iv_close?.onClickNew {
            mPlanetViewModel?.mAudioKeyData?.value = "BUTTON"
            dismiss()
        }
        view?.tv_cancel?.onClickNew {
            mPlanetViewModel?.mAudioKeyData?.value = "BUTTON"
            // Only the consume dialog reports confirmation, through mConsumeData.
            if(type== CONFIRM_CONSUME){
                mPlanetViewModel?.mConsumeData?.value = true
            }
            dismiss()
        }
        view?.tv_exit?.onClickNew {
            mPlanetViewModel?.mAudioKeyData?.value = "BUTTON"
            // Close types set closeState and back types set backToRootState; any other type, such
            // as CONFIRM_CONSUME, only dismisses.
            when (type) {
                LUCKY_CLOSE, CLOSE_GAME, RELAXATION_CLOSE -> mPlanetViewModel?.closeState?.value = true
                RELAXATION_BACK, LUCKY_BACK -> mPlanetViewModel?.backToRootState?.value = true
            }
            dismiss()
        }

    }

    /**
     * Re-obtains the ViewModel after the base class's recovery step, because the click handlers
     * read mPlanetViewModel when they fire.
     */
    override fun reCoverView() {
        super.reCoverView()
        initViewModel()
    }

    private fun initViewModel() {
        activity?.apply {
            mPlanetViewModel = ViewModelProviders.of(this).get(PlanetViewModel::class.java)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog can be closed with its buttons but not by tapping outside it.
        dialog?.setCanceledOnTouchOutside(false)
        val window = dialog?.window ?: return
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        // Leaves a 38 dp margin on each side: on a 1080 px screen at density 3, 38 dp is 114 px,
        // so the width is 1080 - 228 = 852 px.
        params.width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(38) * 2).toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // With bottom gravity, y counts up from the bottom edge, so the dialog sits 163 dp above
        // it.
        params.y = DensityUtils.dp2px(163f)
        window.attributes = params
    }
}
