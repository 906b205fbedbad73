/*
 * Shows the message centre: a ViewPager filled by ChatFragmentAdapter using the activity's
 * fragment manager. The title bar goes back, opens FriendsActivity, or shows the more-actions
 * dialog.
 */
package com.veldalin.lingmeng.chat.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.adapters.ChatFragmentAdapter
import com.veldalin.lingmeng.chat.dialogfragments.MsgMoreDialogFragment
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew
import kotlinx.android.synthetic.main.activity_message_temp.*
import org.jetbrains.anko.startActivity

/**
 * 消息中心：私聊会话列表，标题栏进入好友和更多操作
 */
@Route(path = "/chat/activity/MessageTempActivity")
class MessageTempActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_message_temp

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        vp_message.adapter = ChatFragmentAdapter(supportFragmentManager)
    }

    override fun initEvents(rootView: View) {
        iv_close.onClickNew {
            // Goes through onBackPressed rather than finish, so any override of back handling
            // still runs before the activity closes.
            onBackPressed()
        }
        tv_friends.onClickNew {
            startActivity<FriendsActivity>()
        }
        iv_more.onClickNew {
            MsgMoreDialogFragment().show(supportFragmentManager, "MsgMoreDialogFragment")
        }
    }
}
