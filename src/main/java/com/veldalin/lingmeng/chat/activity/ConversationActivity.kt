/*
 * Opens a private chat or a chat room from the launch intent and hosts the matching fragment in
 * the frame container. initViews fills the shared ConversationViewModel from intent extras or a
 * deep-link URI before adding the fragment, and newInstance writes the extras under the same keys
 * initViews reads. The activity finishes itself when finishState becomes true.
 */
package com.veldalin.lingmeng.chat.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.fragments.ChatRoomFragment
import com.veldalin.lingmeng.chat.fragments.ConversationFragment
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel

/**
 * 聊天页的activity
 */
@Route(path = "/chat//activity/ConversationActivity")
class ConversationActivity : BaseActivity() {
    private var viewModel: ConversationViewModel? = null
    /**
     * Holds the TYPE extra; it stays empty on the deep-link path, which makes initFragment choose
     * ConversationFragment.
     */
    private var mType = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_conversation
    }


    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ConversationViewModel::class.java)
        viewModel?.finishState?.apply {
            observe(this@ConversationActivity, Observer {
                // Comparing with true treats a null value as not finished.
                if (it == true) {
                    finish()
                }
            })
        }
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        // True only when the FORM extra is exactly "square_friend"; a missing extra gives false.
        viewModel?.needSendMsg = intent?.getStringExtra(IntentParamKey.FORM.name) == "square_friend"
        val tId = intent?.getStringExtra("TARGETID")
        //根据类型判断是聊天室或者私聊
        if (tId != null) {
            // A missing TYPE falls back to "PRIVATE", so only the exact value CHATROOM takes the
            // room branch.
            mType = intent.getStringExtra("TYPE") ?: "PRIVATE"
            if (mType == CHATROOM) {
                viewModel?.chatRoomId = tId
                viewModel?.psdToChatroom = intent?.getStringExtra("PSD_TO_CHATROOM")
                viewModel?.ownerIdBean?.value = intent?.getStringExtra("OWNERID")
            } else {
                viewModel?.getUserFromNet(tId)
            }
        } else {
            //获取跳转参数
            val data = intent.data?.schemeSpecificPart ?: ""
            val map = GlobalUtils.uri2Map(data)
            val targetId = map["targetId"]
            viewModel?.apply {
                // This return leaves initViews, not just the lambda, so with no targetId no
                // fragment is added; if viewModel is null the block is skipped and initFragment
                // still runs.
                if (targetId == null) return
                getUserFromNet(targetId)
            }
        }
        initFragment()
    }

    private fun initFragment() {
        // A recreated activity keeps the fragment the fragment manager restored.
        if (supportFragmentManager.findFragmentById(R.id.frame) != null) return
        val fragment: BaseFragment = if (mType == CHATROOM) {
            ChatRoomFragment()
        } else {
            ConversationFragment()
        }
        // Lets the add go through even after state was saved, though the transaction may then be
        // lost.
        supportFragmentManager.beginTransaction().add(R.id.frame, fragment).show(fragment)
            .commitAllowingStateLoss()
    }

    companion object {
        const val CHATROOM = "CHATROOM"
        /**
         * Extras are put and the activity started only when ForceUtils.activityMatch returns true
         * for the intent; otherwise the call does nothing.
         */
        fun newInstance(activity: Activity, tId: String, type: String = "PRIVATE", ownerId: String? = null, psd: String? = null) {
            Intent(activity, ConversationActivity::class.java).apply {
                if (ForceUtils.activityMatch(this)) {
                    putExtra("TARGETID", tId)
                    putExtra("TYPE", type)
                    putExtra("OWNERID", ownerId)
                    putExtra("PSD_TO_CHATROOM", psd)
                    activity.startActivity(this)
                }
            }
        }
    }

}
