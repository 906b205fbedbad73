/*
 * Shows a tip alert on the player screen for a user-tip message, reusing one NewAlertDialog kept
 * on the activity. The body text always comes from the message. The action then picks either a
 * real-name prompt with two callbacks or a plain notice.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.message.PlayerAlertBean
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R

class PlayerActivityUserTipProcessor(private val activity: PlayerActivity) : MessageProcessor.UserTipProcessor {
    override fun process(data: PlayerAlertBean) {
        // The dialog is created only for the first tip. Later tips reconfigure the same instance,
        // so earlier settings persist unless they are overwritten below.
        activity.mTipsAlertDialog = activity.mTipsAlertDialog
                ?: NewAlertDialog(activity)

        activity.mTipsAlertDialog?.setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
        activity.mTipsAlertDialog?.setPromptSecondText(data.textMsg, 14f, R.color.black_333)

        when (data.action) {
            "RealAuth" -> {
                activity.mTipsAlertDialog
                        ?.setPromptFirstText("实名认证提示", 16f, R.color.black_333)
                        ?.setPromptBtnRight("去实名", 16f, R.color.btn_color)
                        ?.showAlert(NewAlertDialog.NewAlertDialogCallback({
                            // The first callback marks the player for forced closing and then
                            // dismisses the dialog.
                            activity.viewModel.forceClosePlayer.value = true
                            activity.mTipsAlertDialog?.dismiss()
                        }, {
                            // The second callback opens the web page at the message URL, sets a
                            // flag so it does not go home, and uses the normal request code.
                            var postcard = ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                            val bundle = Bundle()
                            bundle.putString(BusiConstant.PUSH_URL, data.url)
                            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                            postcard.with(bundle).navigation(activity, ActivityCodes.REQUEST_CODE_NORMAL)
                        }), true)
            }
            else -> {
                // Any other action shows a generic notice with empty right-button text.
                activity.mTipsAlertDialog
                        ?.setPromptFirstText("温馨提示", 16f, R.color.black_333)
                        ?.setPromptBtnRight("", 16f, R.color.btn_color)
                        ?.showAlert()
            }
        }
    }
}
