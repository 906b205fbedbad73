/*
 * Opens a message screen in one of three modes (praise, friend requests or interactions), chosen
 * by a string passed in the launch intent. The static newInstance puts the mode under TYPE and
 * starts the activity. initViews reads the mode back, sets the title, asks the shared
 * InteractionViewModel to load the matching message kind, and adds the matching fragment into
 * R.id.frame. The clear button is shown for praise and interaction. It asks for confirmation and
 * then clears that mode's messages, and it is enabled only while the observed list is non-empty.
 */
package com.veldalin.lingmeng.chat.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.fragments.FriendRequestFragment
import com.veldalin.lingmeng.chat.fragments.InteractionFragment
import com.veldalin.lingmeng.chat.fragments.PraiseFragment
import com.veldalin.lingmeng.chat.viewmodels.InteractionViewModel
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import kotlinx.android.synthetic.main.activity_interaction.*

/**
 * interaction活动
 */

class RequestFriendActivity : BaseActivity() {

    // Created in initViewModel, which initViews runs before any query, so the queryMsgList and
    // clear calls below reach a live model.
    private var viewModel: InteractionViewModel? = null
    // Mode read from the intent. It stays empty when the extra is missing, and an empty value
    // matches no branch below.
    private var mType = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_interaction
    }


    companion object {
        const val TYPE = "TYPE"
        const val FRIEND_REQUEST = "FRIEND_REQUEST"
        const val PRAISE = "PRAISE"
        const val INTERACTION = "INTERACTION"
        /**
         * @param type 类型（好友申请/赞/互动）
         */
        fun newInstance(activity: Activity, type: String) {
            // An unknown type starts nothing, so the activity only opens in one of the three
            // modes.
            if (type == PRAISE || type == FRIEND_REQUEST || type == INTERACTION) {
                val intent = Intent(activity, RequestFriendActivity::class.java)
                intent.putExtra(TYPE, type)
                activity.startActivity(intent)
            }

        }
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        mType = intent.getStringExtra(TYPE) ?: ""
        var baseFragment: BaseFragment? = null
        // For an unknown mode no title, query or fragment is set, and tv_clear keeps whatever
        // visibility the layout gives it.
        when (mType) {
            PRAISE -> {
                tv_nickname.setText(getString(R.string.do_prise))
                viewModel?.queryMsgList("PraiseMsg")
                tv_clear.show()
                baseFragment = PraiseFragment()
            }

            FRIEND_REQUEST -> {
                tv_nickname.setText(getString(R.string.friend_request))
                viewModel?.queryMsgList("RequestFriendMsg")
                tv_clear.hide()
                baseFragment = FriendRequestFragment()
            }

            INTERACTION -> {
                tv_nickname.setText(getString(R.string.notification_interaction))
                viewModel?.queryMsgList("CommentMsg")
                tv_clear.show()
                baseFragment = InteractionFragment()
            }
        }
        // A recreated activity keeps the fragment the fragment manager restored.
        if (null != baseFragment && savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.frame, baseFragment)
                    .show(baseFragment)
                    .commitAllowingStateLoss()
        }

        tv_clear.onClickNew {
            val dialog = MyAlertDialog(this)
            val msg = this.resources.getString(R.string.sure_clear)
            dialog.showAlertWithOKAndCancel(msg, MyAlertDialog.MyDialogCallback {
                // FRIEND_REQUEST has no branch here; its clear button is hidden above, so this
                // dialog is not reached from that mode.
                when (mType) {
                    INTERACTION -> viewModel?.clearInractionMessage("CommentMsg")
                    PRAISE -> viewModel?.clearInractionMessage("PraiseMsg")
                }
            })
        }

        iv_close.onClickNew {
            finish()
        }
    }


    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(InteractionViewModel::class.java)
        // Registered before queryMsgList runs, so the first loaded list already sets the button
        // state. A null or empty list disables the button.
        viewModel?.interactListData?.observe(this, Observer {
            tv_clear.isEnabled = it.isNullOrEmpty().not()
        })
    }
}
