/*
 * Shows a bottom-anchored, non-dimming settings sheet for landscape publishing that adds a
 * switch-to-portrait row on top of the parent's more-settings behavior. newInstance packs five
 * flags into the fragment arguments. Tapping the row opens a confirmation dialog. Confirming posts
 * a SWITCH_SCREEN action to the shared view model and closes the sheet.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.zego

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R

class PublishHorizontalMoreSettingFragment : PublishMoreSettingFragment(){


    companion object {
        /**
         * Bundle keys under which newInstance stores the five flags.
         */
        private val ROTATE = "ROTATE"
        private val FLASHLIGHT = "FLASHLIGHT"
        private val MIRROR = "MIRROR"
        private val SOUND = "SOUND"
        private val HIGHLYVIDEO = "HIGHLYVIDEO"

        /**
         * Build through this rather than the constructor so the flags sit in arguments, which
         * Android restores when it recreates the fragment.
         */
        fun newInstance(
            rotate: Boolean, flashLight: Boolean,
            mirror: Boolean, sound: Boolean,
            highlyVideo: Boolean
        ): PublishHorizontalMoreSettingFragment {
            val instance = PublishHorizontalMoreSettingFragment()
            val args = Bundle()
            args.putBoolean(ROTATE,rotate)
            args.putBoolean(FLASHLIGHT, flashLight)
            args.putBoolean(MIRROR, mirror)
            args.putBoolean(SOUND, sound)
            args.putBoolean(HIGHLYVIDEO, highlyVideo)
            instance.arguments = args
            return instance
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_horizontal_more_settings
    }

    override fun setWindowConfig() {
        // Pins the sheet to the bottom at full width and 80dp tall. Clearing FLAG_DIM_BEHIND
        // leaves the content behind it undimmed.
        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(80F))
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        // Runs the parent's view setup before the landscape-only row is wired.
        super.initViews()
        view!!.findViewById<LinearLayout>(R.id.llMoreStand)?.onClickNew {
            activity?.let {
                // The Elvis operator builds the dialog only on the first tap, and later taps reuse
                // it.
                mNewAlertDialog = mNewAlertDialog ?: NewAlertDialog(it)
                        .setDialogBg(R.drawable.bg_check_phone_alertview)
                        .setPromptFirstText("提示", 16f, R.color.color_black03, false)
                        .setPromptSecondText(
                                "确认切换至竖屏吗？",
                                16f,
                                R.color.color_black03
                            )
                        .setPromptBtnCancel("取消", color = R.color.black_333, isBold = false)
                        .setPromptBtnRight(color = R.color.black_333, isBold = false)
                // Only the right button triggers the switch and dismissal. Cancel just closes the
                // prompt and leaves the sheet open.
                mNewAlertDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                    //通知切换功能
                    playerViewModel?.actionBeanData?.value = BottomActionBean("SWITCH_SCREEN","SP")
                    //自己关闭
                    dismiss()
                }))
            }
        }
    }

}
