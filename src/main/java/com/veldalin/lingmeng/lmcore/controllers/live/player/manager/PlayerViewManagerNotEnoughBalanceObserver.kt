/*
 * Reacts to insufficient-balance events by choosing which prompt to show. Inside an SDK, the
 * BAOMIHUA type uses the manager's own balance alert, and other SDK types hand the shortfall to
 * the host's LingMeng listener. Outside an SDK, an unclaimed one-yuan offer in non-horizontal
 * state gets a dialog first. The regular balance alert follows only when that dialog is dismissed
 * without accepting.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.app.Activity
import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.init.LingMengInit

class PlayerViewManagerNotEnoughBalanceObserver<T>(
        private val manager: PlayerViewManager
) : Observer<NotEnoughBalanceBean> {

    override fun onChanged(it: NotEnoughBalanceBean?) {
        if (CommonInit.instance.getInSDK()) {
            if (CommonInit.instance.getSdkType() == "BAOMIHUA") {
                if (it == null) return
                manager.showNotEnoughBalanceAlert(it)
            } else {
                //媒体
                val lingMengListener = LingMengInit.getInstance().getLingMengListener()
                if (lingMengListener != null) {
                    // Assumes the manager's context is an Activity; otherwise the cast throws.
                    val activity = manager.context as Activity
                    if (it == null) return
                    // The bean amount is converted to Int before the hand-off; nothing is shown
                    // when no listener is registered.
                    lingMengListener.balanceNotEnough(activity, it.beans.toInt())
                }
            }
        } else {
            //拦截余额不足，进行首次购买判断
            var isPurchase = false
            val info = manager.mFirstRechargeViewModel?.oneYuanInfo?.value
            // Horizon state null counts as not horizontal; a null view model or null info falls
            // through to the plain alert in the else branch.
            if (manager.mConfigViewModel.horizonState.value != true && info?.status == "Unclaimed") {
                isPurchase = false
                val alertDialog = NewAlertDialog(manager.context as Activity, null, true)
                    .setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                    .setPromptFirstText(
                        GlobalUtils.getString(R.string.one_yuan_balance_not_enough_title),
                        16f,
                        R.color.black_333
                    )
                    .setPromptSecondText(
                        GlobalUtils.getString(R.string.one_yuan_balance_not_enough_attention),
                        14f,
                        R.color.black_333
                    ).setPromptBtnCancel(
                        GlobalUtils.getString(R.string.one_yuan_give_up),
                        16f,
                        R.color.light_gray
                    )
                    .setPromptBtnRight(
                        GlobalUtils.getString(R.string.receive_immediately),
                        16f,
                        R.color.btn_color,
                        false
                    )
                // Accepting opens the one-yuan dialog; info is non-null here because its status
                // matched above.
                alertDialog.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight =
                        {
                            isPurchase = true
                            manager.showOneYuanDialog(info!!, false)
                        }))
                // When the dialog is dismissed, the balance alert is shown unless accept was
                // pressed, and only if the event is non-null.
                alertDialog.setOnDismissListener(
                        { _ ->
                            if (!isPurchase) {
                                //否则就展示余额不足dialog
                                if (it != null) manager.showNotEnoughBalanceAlert(it)
                            }
                        }
                )
            } else {
                if (it != null) manager.showNotEnoughBalanceAlert(it)
            }
        }
    }
}
