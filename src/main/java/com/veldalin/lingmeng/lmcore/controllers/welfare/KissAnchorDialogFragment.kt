/*
 * Shows a gift animation with a buy button that sends a gift through SendGiftViewModel.
 * newInstance packs the animation path, gift ID, count, program ID and new-user flag into the
 * arguments, and initViews reads them back. On success, the dialog refreshes the activity-wide
 * TaskViewModel, shows a toast and dismisses itself. On a ResponseError, it shows that error's
 * busiMessage and stays open.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.SendGiftViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import kotlinx.android.synthetic.main.dialog_kiss_anchor.*

class KissAnchorDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_kiss_anchor
    private var mTaskViewModel: TaskViewModel? = null
    private var mViewModel: SendGiftViewModel? = null

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = attributes
            // The attributes are copied, edited and assigned back so the window applies the 0.8
            // dim.
            params.dimAmount = 0.8f
            attributes = params

            // The size is given in dp and converted to pixels, so it stays 268 by 353 dp on every
            // screen density.
            setDialogParams(width = DensityUtils.dp2px(268f), height = DensityUtils.dp2px(353f))
        }
    }

    override fun initViews() {

        // A missing argument yields 0 for each of these three integers.
        val giftId = arguments?.getInt(IntentParamKey.KNAPSACK_GIFT_ID.name, 0) ?: 0
        val count = arguments?.getInt(IntentParamKey.COUNT_NUMBER.name, 0) ?: 0
        val program = arguments?.getInt(IntentParamKey.PROGRAM_ID.name, 0) ?: 0

        val isNewUser = arguments?.getBoolean(IntentParamKey.BOOLEAN.name) ?: false
        // All observers and click handlers are set up only inside this block, so without an
        // activity the buttons do nothing.
        activity?.let {
            mTaskViewModel = ViewModelProviders.of(it).get(TaskViewModel::class.java)
            // SendGiftViewModel is scoped to this dialog, while TaskViewModel is scoped to the
            // activity, so the refresh after a send reaches the host screen's observers.
            mViewModel = ViewModelProviders.of(this).get(SendGiftViewModel::class.java)
            mViewModel?.sendGiftSuccess?.observe(this, Observer {
                if (null != it) {
                    // A new user's success reloads the cash new-user task, and anyone else's
                    // success reloads the basic info.
                    if (isNewUser) {
                        mTaskViewModel?.queryCashNewUserTask()
                    } else {
                        mTaskViewModel?.getBasicInfo()
                    }
                    ToastUtils.show("购买并赠送成功")
                    dismiss()
                }
            })
            // Errors that are not ResponseError are ignored without a message.
            mViewModel?.sendGiftError?.observe(this, Observer {
                if (it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                }
            })

            val webp = arguments?.getString(IntentParamKey.WEBP.name) ?: ""
            // With no WEBP argument, an empty path is passed to the animator.
            ImageUtils.showAnimator(sdv_webp, webp, null, 0)

            iv_close.onClickNew {
                dismiss()
            }
            btn_buy.onClickNew {
                // The form takes the program ID first, then the count, then the gift ID, which
                // differs from the order in newInstance.
                mViewModel?.sendGift(NewSendGiftForm(program, count, giftId))
            }


        }
    }

    override fun order(): Int {
        return 9999
    }

    companion object {
        fun newInstance(webp: String, giftId: Int, count: Int, programId: Int, isNewUser: Boolean): KissAnchorDialogFragment {
            val args = Bundle()
            args.putString(IntentParamKey.WEBP.name, webp)
            args.putInt(IntentParamKey.KNAPSACK_GIFT_ID.name, giftId)
            args.putInt(IntentParamKey.COUNT_NUMBER.name, count)
            args.putInt(IntentParamKey.PROGRAM_ID.name, programId)

            // The new-user flag is stored under the BOOLEAN key, where initViews reads it with a
            // default of false.
            args.putBoolean(IntentParamKey.BOOLEAN.name, isNewUser)
            val fragment = KissAnchorDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
