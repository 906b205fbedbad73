/*
 * Shows a chat room's settings and hands edits to the update page through a
 * ChatRoomSettingViewModel shared with the host activity. It renders settingBean. Tapping the name
 * or password row sets fragmentTag, then type. The open switch is sent as a "True" or "False"
 * string.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.viewmodels.ChatRoomSettingViewModel
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import kotlinx.android.synthetic.main.fragment_chat_room_setting.*

/**
 * 聊天室设置列表：名称、进入密码和开放状态
 */
class ChatRoomSettingFragment : BaseFragment() {

    private var mViewModel: ChatRoomSettingViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_chat_room_setting

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Scoped to the activity so the update fragment sees the same model; without an activity,
        // no observers are set.
        mViewModel = ViewModelProviders.of(activity ?: return).get(ChatRoomSettingViewModel::class.java)
        mViewModel?.settingBean?.observe(this, Observer {
            if (it != null) {
                tv_group_name.text = it.chatRoomName
                // An empty password shows the not_set text instead of a blank.
                tv_password.text = if (it.password.isEmpty()) getString(R.string.not_set) else it.password
                sw_open.isChecked = it.openStatus
            }
        })
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        // The tag is switched before the type, so the activity titles the update page from it.
        ll_group_name.onClickNew {
            mViewModel?.fragmentTag?.value = "ChatRoomSettingUpdateFragment"
            mViewModel?.type?.value = ChatRoomSettingViewModel.GROUPNAME
        }
        ll_password.onClickNew {
            mViewModel?.fragmentTag?.value = "ChatRoomSettingUpdateFragment"
            mViewModel?.type?.value = ChatRoomSettingViewModel.PASSWPRD
        }
        sw_open.onClickNew {
            // The switch's checked state at click time is sent as text.
            mViewModel?.updateChatroomOpenStatus(if (sw_open.isChecked) "True" else "False")
        }
    }
}
