/*
 * Hosts the chat room list screen. On first creation it asks ARouter for the fragment registered
 * under CHAT_ROOM_LIST_FRAGMENT and adds it into the frame container. The close icon finishes the
 * activity.
 */
package com.veldalin.lingmeng.chat.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.constant.ARouterConstant
import com.veldalin.lingmeng.common.suger.onClickNew
import kotlinx.android.synthetic.main.activity_chat_room_list.*

/**
 * 聊天室列表页的activity，列表本身是路由到的ChatRoomListFragment
 */
class ChatRoomListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_chat_room_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A recreated activity keeps the fragment the fragment manager restored.
        if (savedInstanceState == null) {
            // If the route yields nothing, or something other than a Fragment, the container stays
            // empty and no transaction runs.
            val fragment = ARouter.getInstance().build(ARouterConstant.CHAT_ROOM_LIST_FRAGMENT).navigation() as? Fragment ?: return
            supportFragmentManager.beginTransaction().add(R.id.frame, fragment).commitAllowingStateLoss()
        }
    }

    override fun initEvents(rootView: View) {
        iv_close.onClickNew {
            finish()
        }
    }
}
