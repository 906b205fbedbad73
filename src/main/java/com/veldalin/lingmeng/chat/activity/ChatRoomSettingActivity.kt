/*
 * Hosts two chat room settings fragments in one container and switches between them through the
 * tag string in ChatRoomSettingViewModel.fragmentTag. A change to that value, whether from
 * initViews or onBackPressed, drives showFragment, the save button's visibility and the title,
 * while the type value adjusts the title only when the update page is active. Setting data arrives
 * as a sticky EventBus SettingBean, is stored in the view model, and is posted again when the
 * activity is destroyed. The save button only sets saveStatus to true; this activity does no
 * saving itself.
 */
package com.veldalin.lingmeng.chat.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.fragments.ChatRoomSettingFragment
import com.veldalin.lingmeng.chat.fragments.ChatRoomSettingUpdateFragment
import com.veldalin.lingmeng.chat.viewmodels.ChatRoomSettingViewModel
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.SettingBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 群组设置Activity
 */
class ChatRoomSettingActivity : BaseActivity() {
    private var chatRoomSettingFragment: ChatRoomSettingFragment? = null
    private var chatRoomSettingUpdateFragment: ChatRoomSettingUpdateFragment? = null
    private var mViewModel: ChatRoomSettingViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_chatroom_setting
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        // A missing extra leaves chatRoomId as an empty string rather than null.
        mViewModel?.chatRoomId = intent?.getStringExtra(CHATROOMID) ?: ""
        // Looks up fragments under the same tags used when adding them, so after recreation the
        // restored instances are reused; a new instance is created only when no fragment carries
        // that tag.
        chatRoomSettingFragment = supportFragmentManager.findFragmentByTag("ChatRoomSettingFragment") as? ChatRoomSettingFragment
            ?: ChatRoomSettingFragment()
        @Suppress("DEPRECATION")
        chatRoomSettingUpdateFragment = supportFragmentManager.findFragmentByTag("ChatRoomSettingUpdateFragment") as? ChatRoomSettingUpdateFragment
            ?: ChatRoomSettingUpdateFragment()
        // Both fragments are added to R.id.frame here, and the fragmentTag value set at the end of
        // initViews then makes the observer call showFragment(0), hiding the update fragment once
        // the activity is started.
        addFragment()
        val iv_close = findViewById<ImageView>(R.id.iv_close)
        iv_close.onClickNew{
            onBackPressed()
        }
        val tv_save = findViewById<TextView>(R.id.tv_save)
        tv_save.onClickNew {
            mViewModel?.saveStatus?.value = true
        }
        // The main settings page is the starting page and also the one onBackPressed returns to.
        mViewModel?.fragmentTag?.value = "ChatRoomSettingFragment"
    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(ChatRoomSettingViewModel::class.java)
        mViewModel?.fragmentTag?.observe(this, Observer {
            // Tags other than the two below are ignored, leaving the current fragment and title as
            // they are.
            when (it) {
                "ChatRoomSettingFragment" -> {
                    showFragment(0)
                    val tv_save = findViewById<TextView>(R.id.tv_save)
                    tv_save.hide()
                    val tv_title = findViewById<TextView>(R.id.tv_title)
                    tv_title.text = resources.getString(R.string.chatroom_setting)
                    //关闭键盘
                    ScreenUtils.hideSoftInput(this@ChatRoomSettingActivity)
                }
                "ChatRoomSettingUpdateFragment" -> {
                    // The title is not set here; the type observer chooses it.
                    showFragment(1)
                    val tv_save = findViewById<TextView>(R.id.tv_save)
                    tv_save.show()
                }
            }
        })
        mViewModel?.type?.observe(this, Observer {
            var resId = R.string.chatroom_setting
            if (it != null) {
                // The title depends on both values, for example type "PASSWPRD" with the update
                // tag gives psd_to_join_chatroom, any other type gives group_name, and a null type
                // or the main tag gives chatroom_setting. This observer reads fragmentTag only
                // when type changes, so type must be set after switching tags for the title to
                // follow.
                if (mViewModel?.fragmentTag?.value == "ChatRoomSettingUpdateFragment") {
                    resId = when (it) {
                        "PASSWPRD" -> R.string.psd_to_join_chatroom
                        else -> R.string.group_name
                    }
                }
            }
            val tv_title = findViewById<TextView>(R.id.tv_title)
            tv_title.text = resources.getString(resId)
        })
        mViewModel?.settingBean?.observe(this, Observer {
        })
    }

    /**
     * Index 1 shows the update fragment and hides the main one; any other index does the reverse.
     * A fragment not yet added is added under its tag instead of shown.
     */
    private fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        when (index) {
            1 -> {
                if (chatRoomSettingUpdateFragment != null) {
                    if (chatRoomSettingUpdateFragment!!.isAdded) {
                        @Suppress("DEPRECATION")
                        transaction.show(chatRoomSettingUpdateFragment as androidx.fragment.app.Fragment)
                    } else {
                        @Suppress("DEPRECATION")
                        transaction.add(
                            R.id.frame,
                            chatRoomSettingUpdateFragment as androidx.fragment.app.Fragment,
                            "ChatRoomSettingUpdateFragment"
                        )
                    }
                }
                if (chatRoomSettingFragment != null && chatRoomSettingFragment!!.isAdded) {
                    @Suppress("DEPRECATION")
                    transaction.hide(chatRoomSettingFragment as androidx.fragment.app.Fragment)
                }
            }
            else -> {
                if (chatRoomSettingUpdateFragment != null && chatRoomSettingUpdateFragment!!.isAdded) {
                    @Suppress("DEPRECATION")
                    transaction.hide(chatRoomSettingUpdateFragment as androidx.fragment.app.Fragment)
                }
                if (chatRoomSettingFragment != null) {
                    if (chatRoomSettingFragment!!.isAdded) {
                        @Suppress("DEPRECATION")
                        transaction.show(chatRoomSettingFragment as androidx.fragment.app.Fragment)
                    } else {
                        @Suppress("DEPRECATION")
                        transaction.add(
                            R.id.frame,
                            chatRoomSettingFragment as androidx.fragment.app.Fragment,
                            "ChatRoomSettingFragment"
                        )
                    }
                }
            }
        }
        // Allows the switch even after the activity has saved its state, at the cost that the
        // change may be lost if the activity is restored from that state.
        transaction.commitAllowingStateLoss()
    }

    private fun addFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Checking both isAdded and the tag lookup avoids adding a fragment the FragmentManager
        // already holds, which would throw an IllegalStateException.
        if (chatRoomSettingFragment != null && !chatRoomSettingFragment!!.isAdded) {
            if (supportFragmentManager.findFragmentByTag("ChatRoomSettingFragment") == null) {
                @Suppress("DEPRECATION")
                transaction.add(
                    R.id.frame,
                    chatRoomSettingFragment as androidx.fragment.app.Fragment,
                    "ChatRoomSettingFragment"
                )
            }
        }
        if (chatRoomSettingUpdateFragment != null && !chatRoomSettingUpdateFragment!!.isAdded) {
            if (supportFragmentManager.findFragmentByTag("ChatRoomSettingUpdateFragment") == null) {
                @Suppress("DEPRECATION")
                transaction.add(
                    R.id.frame,
                    chatRoomSettingUpdateFragment as androidx.fragment.app.Fragment,
                    "ChatRoomSettingUpdateFragment"
                )
            }
        }
        transaction.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // Back on the update page returns to the main page instead of closing the activity.
        if (mViewModel?.fragmentTag?.value == "ChatRoomSettingUpdateFragment") {
            mViewModel?.fragmentTag?.value = "ChatRoomSettingFragment"
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Being sticky, this also receives a SettingBean posted before registration; removing it
     * afterwards stops the same bean from reaching later subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveSettingBean(bean: SettingBean) {
        mViewModel?.settingBean?.value = bean
        EventBus.getDefault().removeStickyEvent(bean)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        val eventBus = EventBus.getDefault()
        // The last bean held is posted as a normal, non-sticky event, so only subscribers
        // registered at this moment receive it.
        mViewModel?.settingBean?.value?.let {
            eventBus.post(it)
        }
    }

    companion object {
        const val CHATROOMID = "CHATROOMID"
        fun newInstance(act: Activity, chatroomId: String) {
            val intent = Intent(act, ChatRoomSettingActivity::class.java)
            // The activity starts only when ForceUtils.activityMatch accepts the intent; otherwise
            // the call does nothing.
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra(CHATROOMID, chatroomId)
                act.startActivity(intent)
            }
        }
    }
}
