/*
 * Reacts to observed request errors. Any error stops a running nine-grid draw and lets the dialog
 * be cancelled again. A balance-too-low error also shows a prompt whose button publishes the
 * recharge dialog class through the player view model and closes this fragment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure

import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.widgets.NineLottoGroupView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.user.fragment.RechargeDialogFragmentNew

/**
 * 处理请求出错的Observer：停止九宫格抽奖动画，萌豆不足时提示去充值
 */
class PrepareViewModelObserver(val fragment: BuriedTreasureDialogFragment) : Observer<Throwable> {
    override fun onChanged(err: Throwable?) {
        // A null value is ignored.
        err?.let {
            if (fragment.view!!.findViewById<NineLottoGroupView>(R.id.nlgv_nine_lotto).isStart()) {
                fragment.isCancelable = true
                fragment.view!!.findViewById<NineLottoGroupView>(R.id.nlgv_nine_lotto).stop()
            }
            if (err is ResponseError && err.busiCode == BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH) {
                // The alert is created once and kept on the fragment, so repeated errors reuse it.
                // With no activity, the prompt is skipped.
                fragment.mDialog = fragment.mDialog ?: NewAlertDialog(fragment.activity ?: return)
                // In onRight, if mPlayerViewModel or showDialog is null, nothing is published, but
                // this fragment is still dismissed.
                fragment.mDialog?.setDialogBg(com.veldalin.lingmeng.squares.R.drawable.lm_common_shape_bg_rectangle_white_10)
                    ?.setPromptFirstText("系统提示", 16f, com.veldalin.lingmeng.squares.R.color.black_333)
                    ?.setPromptSecondText("萌豆不足", 14f, com.veldalin.lingmeng.squares.R.color.black_333)
                    ?.setPromptBtnRight("去充值", 16f, com.veldalin.lingmeng.squares.R.color.btn_color)
                    ?.showAlert(NewAlertDialog.NewAlertDialogCallback(
                        onRight = {
                            fragment.mPlayerViewModel?.showDialog?.value = RechargeDialogFragmentNew::class.java
                            fragment.dismiss()
                        }))
            }
        }

    }
}
