/*
 * Shows a bottom-anchored, full-width conversation settings dialog whose options act only by
 * writing flags into the activity-scoped ConversationViewModel and then dismissing. Click
 * listeners are wired in initViews, but the view model is fetched later in onStart, so each
 * listener reads this.viewModel at click time through safe calls. Users whose type is anchor do
 * not see the attention and report options.
 */
package com.veldalin.lingmeng.chat.fragments

import android.view.Gravity
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel
import kotlinx.android.synthetic.main.fragment_conversation_setting.*

class ConversationSettingFragment : BaseDialogFragment() {

    companion object {
        fun newInstance() = ConversationSettingFragment()
    }

    private var viewModel: ConversationViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_conversation_setting

    override fun initViews() {
        initListener()
        if (SessionUtils.getUserType() == BusiConstant.UserType.anchor) {
            tv_attention.hide()
            tv_report.hide()
        } else {
            tv_attention.show()
            tv_report.show()
        }
    }

    override fun onStart() {
        super.onStart()
        initViewModel()
        setDialogParams(0, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun initListener() {
        tv_clear_message.onClickNew {
            // If the view model could not be obtained, the safe calls make this click only dismiss
            // the dialog.
            this.viewModel?.clearMsgFlag?.value = true
            dismiss()
        }
        tv_homepage.onClickNew {
            this.viewModel?.homePageFlag?.value = true
            dismiss()
        }
        tv_attention.onClickNew {
            // The attention option writes the inverse of the current attention state. While that
            // state has no value, the click does nothing and the dialog stays open.
            val attention = this.viewModel?.attentionState?.value
            if (attention != null) {
                this.viewModel?.attentionFlag?.value = !attention
                dismiss()
            }
        }
        tv_report.onClickNew {
            this.viewModel?.reportFlag?.value = true
            dismiss()
        }
    }

    private fun initViewModel() {
        // Using the activity as scope gives the dialog the same ConversationViewModel instance the
        // activity uses. Without an activity the method returns, and all flags stay unreachable.
        val viewModel = activity?.run {
            ViewModelProviders.of(this).get(ConversationViewModel::class.java)
        } ?: return
        this.viewModel = viewModel
        // Only true selects the first caption; false and null both show the second.
        viewModel.attentionState?.observe(this, androidx.lifecycle.Observer {
            if (it == true) {
                tv_attention.text = "取消关注"
            } else {
                tv_attention.text = "关注Ta"
            }
        })
    }

}
