/*
 * Edits either a chat room's name or its password, both kept in a ChatRoomSettingViewModel shared
 * with the activity. The type value sets up the input field. A true saveStatus, which this
 * fragment never sets, triggers save, and save calls the matching update method.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.viewmodels.ChatRoomSettingViewModel
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_chat_room_setting_update.*

/**
 * 修改聊天室名称或进入密码，由activity的保存按钮提交
 */
class ChatRoomSettingUpdateFragment : BaseFragment() {

    private var mViewModel: ChatRoomSettingViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_chat_room_setting_update

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewModel = ViewModelProviders.of(activity ?: return).get(ChatRoomSettingViewModel::class.java)
        mViewModel?.type?.observe(this, Observer {
            // The field is prefilled from settingBean; if settingBean is null, the field starts
            // empty.
            val bean = mViewModel?.settingBean?.value
            if (it == ChatRoomSettingViewModel.PASSWPRD) {
                // The password is at most six digits, as on the join prompt.
                et_content.inputType = InputType.TYPE_CLASS_NUMBER
                et_content.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                et_content.setHint(R.string.attention_psd_chatroom)
                et_content.setText(bean?.password ?: "")
            } else {
                et_content.inputType = InputType.TYPE_CLASS_TEXT
                // Filters are cleared so a name is not held to the password's six-digit limit.
                et_content.filters = arrayOf()
                et_content.setHint(R.string.group_name)
                et_content.setText(bean?.chatRoomName ?: "")
            }
        })
        mViewModel?.saveStatus?.observe(this, Observer {
            if (it == true) {
                // Reset first, so the same true value is not acted on again when the observer is
                // registered again.
                mViewModel?.saveStatus?.value = null
                save()
            }
        })
    }

    private fun save() {
        val content = et_content.text.toString().trim()
        // Input is trimmed first, so whitespace alone counts as empty; the hint doubles as the
        // error toast.
        if (content.isEmpty()) {
            ToastUtils.show(et_content.hint.toString())
            return
        }
        if (mViewModel?.type?.value == ChatRoomSettingViewModel.PASSWPRD) {
            mViewModel?.updateChatroomPsd(content)
        } else {
            mViewModel?.updateChatroomName(content)
        }
    }
}
