/*
 * Prompts the viewer to use a chat card on a given user or, when none is available, to recharge.
 * The arguments from newInstance set the button label and the click path in initViews. Activation
 * runs through the activity-scoped ConversationViewModel. A non-null useChatCardSuccess sets
 * mIsSuccess and relabels the button, so the next tap only closes the dialog.
 */
package com.veldalin.lingmeng.chat.dialogfragments

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel
import kotlinx.android.synthetic.main.dialog_chat_card.view.*

class ChatCardDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(isEnable: Boolean = false, userId: String, isPlayer: Boolean): ChatCardDialogFragment {
            val bundle = Bundle().apply {
                putBoolean(IntentParamKey.BOOLEAN.name, isEnable)
                putString(IntentParamKey.USER_ID.name, userId)
                putBoolean(IntentParamKey.PAGE_TYPE.name, isPlayer)//是主播还是用户
            }
            return ChatCardDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId() = R.layout.dialog_chat_card

    override fun setWindowAnimations() {
        dialog?.window?.apply {
            setWindowAnimations(R.style.dialog_game_result_style) //添加动画
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes?.apply { dimAmount = 0.7f }
            // Assigning the edited attributes back is what pushes the 0.7 dim to the window.
            attributes = attributes
            setDialogParams(height = DensityUtils.dp2px(241f), width = DensityUtils.dp2px(270f))
        }
    }

    private var viewModel: ConversationViewModel? = null
    // Set only by the success observer; once it is true, the main button just dismisses.
    private var mIsSuccess = false

    override fun initViews() {
        // Missing arguments fall back to false, an empty id and false, which selects the go-get
        // label and the activity recharge path.
        val isEnable = arguments?.getBoolean(IntentParamKey.BOOLEAN.name, false) ?: false
        val userId = arguments?.getString(IntentParamKey.USER_ID.name, "") ?: ""
        val pageType = arguments?.getBoolean(IntentParamKey.PAGE_TYPE.name, false) ?: false
        if (isEnable) {
            requireView().btn_get.text = "激活1/1"
        } else {
            requireView().btn_get.text = "去获取"
        }

        requireView().btn_get.onClickNew {
            if (mIsSuccess) {
                dismiss()
                return@onClickNew
            }
            if (isEnable) {
                // The dialog stays open here until useChatCardSuccess emits; if viewModel is still
                // null, the call is skipped.
                viewModel?.saveUseMessageCard(userId)
            } else {
                // With no activity, the click returns before dismissState and dismiss run, so the
                // dialog stays up.
                if (pageType) {
                    (ARouter.getInstance().build("/lmcore/fragment/RechargeDialogFragment").navigation() as? BaseDialogFragment)?.showPositive(
                        activity?.supportFragmentManager ?: return@onClickNew,
                        "NewMonthAwardDialogFragment"
                    )
                    viewModel?.dismissState?.value = true
                } else {
                    ARouter.getInstance()
                        .build("/lmcore/activity/RechargeCenterActivityNew")
                        .navigation()
                }
                dismiss()
            }

        }
        requireView().btn_close.onClickNew {
            dismiss()
        }

        activity?.let {

            // Activity-scoped, so its LiveData is shared with other fragments of the same
            // activity.
            viewModel = ViewModelProviders.of(it).get(ConversationViewModel::class.java)
            viewModel?.useChatCardSuccess?.observe(this, androidx.lifecycle.Observer {
                // Null emissions leave the dialog in its pre-activation state.
                if (it != null) {
                    /**
                     * 激活成功
                     */
                    mIsSuccess = true
                    requireView().btn_get.text = "好的"
                    requireView().tv_content_2.text = "恭喜，激活成功！"
                }
            })
        }

    }
}
