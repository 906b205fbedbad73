/*
 * Shows the friends page and drives its edit toggle through ChatViewModel: tapping tv_editor flips
 * editState, the observer on editState relabels that same view, and editStateEnable decides
 * whether it can be tapped.
 */
package com.veldalin.lingmeng.chat.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.viewmodels.ChatViewModel
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew

/**
 * 我的好友页的activity
 */
class FriendsActivity : BaseActivity() {
    private var viewModel: ChatViewModel? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_friends
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        prepareViewModel()
    }

    private fun prepareViewModel() {
        viewModel = ViewModelProviders.of(this).get(ChatViewModel::class.java)
        viewModel?.editState?.apply {
            observe(this@FriendsActivity, androidx.lifecycle.Observer {
                // Only an exact true shows the cancel label; false or null shows the editor label.
                if (it == true) {
                    findViewById<TextView>(R.id.tv_editor).text = getString(R.string.cancel)
                } else {
                    findViewById<TextView>(R.id.tv_editor).text = getString(R.string.editor)
                }
            })
        }
        viewModel?.editStateEnable?.apply {
            observe(this@FriendsActivity, androidx.lifecycle.Observer {
                // A null value disables the button.
                findViewById<TextView>(R.id.tv_editor).isEnabled = it == true
            })
        }
    }

    override fun initEvents(rootView: View) {
        //点击关闭
        findViewById<ImageView>(R.id.ivBack).onClickNew {
            finish()
        }

        //点击编辑
        findViewById<TextView>(R.id.tv_editor).onClickNew {
            // A null state counts as false, so the first tap sets it to true; while viewModel is
            // null the tap does nothing.
            viewModel?.editState?.value = !(viewModel?.editState?.value ?: false)
        }
    }
}
