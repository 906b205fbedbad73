/*
 * Handles a tap on the dinosaur secret area. If the area is not open here but another program has
 * opened it, a dialog offers to move to that program's room. Otherwise the tap toggles the
 * explanation text. Nothing happens while secretAreaResult holds no value.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R

class SendGiftSecretAreaClick(private val fragment: SendGiftFragment) : (View)->Unit {

    override fun invoke(p1: View) {
        fragment.playerDinosaurViewModel?.secretAreaResult?.value?.let {
            // opened must be exactly false, so a null opened value falls to the toggle branch.
            // openPrograms must be non-null with a programId other than -1.
            if (it.opened == false && it.openPrograms != null && it.openPrograms?.programId != -1) {
                //未开启
                val prompt = fragment.mGoProgramDialog ?: (fragment.activity?:return).let {
                    NewAlertDialog(it)
                }
                // The dialog is stored, so later taps reuse it and only set its texts and callback
                // again.
                fragment.mGoProgramDialog = prompt
                prompt?.setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                    ?.setPromptSecondText(
                        "主播 ${it.openPrograms?.programName} 开启了恐龙秘境，\n" +
                                "是否前往对方直播间",
                        14f,R.color.black_333)
                    ?.setPromptBtnCancel("暂不前往", 16f,R.color.color_gray)
                    ?.setPromptBtnRight("立即参与", 16f,R.color.btn_color)
                    ?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = CheckoutRoomCallback(fragment, it)))

            } else {
                // A GONE explanation is shown. Any other visibility, including INVISIBLE, leads to
                // hide().
                val view = fragment.requireView().findViewById<TextView>(R.id.tv_action_explain)
                if (view.visibility == View.GONE) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).show()
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).hide()
                }
            }
        }
    }
}
