/*
 * Shows the owner's summary once a chat room closes. The result comes from a
 * ChatRoomResultViewModel scoped to the host activity, so whoever fills resultData must use that
 * same activity. The dialog cannot be cancelled; confirming clears the result, dismisses the
 * dialog and finishes the activity.
 */
package com.veldalin.lingmeng.chat.dialogfragments

import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.viewmodels.ChatRoomResultViewModel
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ImageUtils
import kotlinx.android.synthetic.main.dialog_chat_room_result.view.*

/**
 * 聊天室关闭后给房主看的结果：在线人数和收到的心愿卡，确定后离开聊天室
 */
class ChatRoomResultFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_chat_room_result

    override fun initViews() {
        isCancelable = false
        val act = activity ?: return
        val viewModel = ViewModelProviders.of(act).get(ChatRoomResultViewModel::class.java)
        val root = requireView()
        // With no result yet, the views keep their layout defaults.
        viewModel.resultData.value?.let {
            ImageUtils.loadImage(root.sdv_header, it.headerPic, 60f, 60f)
            ImageUtils.loadImage(root.sdv_royal, it.royalPic, 32f, 16f)
            root.tv_user_num.text = it.userNum.toString()
            root.tv_card_num.text = it.cardNum.toString()
        }
        root.tv_sure.onClickNew {
            viewModel.resultData.value = null
            dismiss()
            act.finish()
        }
    }
}
