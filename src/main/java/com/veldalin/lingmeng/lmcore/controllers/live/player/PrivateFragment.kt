/*
 * Presents private chat inside the live room as a bottom dialog that hosts two child fragments, a
 * conversation list and a single conversation, both created through ARouter routes. initViews
 * builds them, gives each a "player" argument and adds both to the same frame; onResume then binds
 * the activity-scoped ConversationViewModel. Its three boolean LiveData flags drive the view:
 * openListState and openChatState switch the visible child and dismissState closes the dialog,
 * each flag reset to null after it is handled. An EventCloseSoft event hides the keyboard of the
 * conversation's input field.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.bean.events.EventCloseSoft
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel
import com.veldalin.lingmeng.lmcore.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * PrivateFragment
 * 直播间私聊页面
 */
class PrivateFragment : AbstractLiveFragment() {
    override fun setWindowConfig() {
        // Anchors the dialog to the bottom; clearing FLAG_DIM_BEHIND leaves the content behind the
        // dialog undimmed.
        customDialogSize(Gravity.BOTTOM, 0, 350)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun getLayoutId() = R.layout.fragment_private

    @Suppress("PropertyName")
    companion object {
        /**
         * Tags under which the children are added to childFragmentManager; addFragment,
         * showFragment and onDestroy use them to add or find the children.
         */
        const val Conversation = "Conversation"
        const val ConversationList = "ConversationList"
    }


    override fun onResume() {
        super.onResume()
        // The null check means the observers are attached only once, even though onResume runs on
        // every resume.
        if (conversationViewModel == null) initViewModel()
    }

    private var conversationListFragment: Fragment? = null

    private var conversationFragment: Fragment? = null

    private var conversationViewModel: ConversationViewModel? = null


    private var imm: InputMethodManager? = null

    override fun initViews() {

        logger.info("DXC  初始化PrivateFragment")
        // as? gives null when the route does not yield a Fragment; every later use goes through ?.
        // so a missing child is simply skipped.
        conversationListFragment = ARouter.getInstance().build("/chat/fragment/ConversationListFragment").navigation() as? Fragment
        conversationFragment = ARouter.getInstance().build("/chat/fragment/ConversationFragment").navigation() as? Fragment


        // Arguments are set here, before addFragment attaches the children.
        conversationListFragment?.arguments = Bundle().apply {
            putBoolean("player", true)
        }
        conversationFragment?.arguments = Bundle().apply {
            putBoolean("player", true)
        }
        addFragment()

    }

    /**
     * Index 1 shows the list and hides the conversation; any other value shows the conversation
     * and hides the list, adding the child to be shown to the frame if it is not attached yet.
     */
    private fun showFragment(index: Int) {

        val transaction = childFragmentManager.beginTransaction()

        when (index) {
            1 -> {
                conversationListFragment?.let {
                    if (it.isAdded) {
                        transaction.show(it)
                    } else {
                        transaction.add(R.id.frame, it, ConversationList)
                    }
                }

                conversationFragment?.let {

                    if (it.isAdded) {
                        transaction.hide(it)
                    }
                }

            }
            else -> {
                conversationListFragment?.let {
                    if (it.isAdded) {
                        transaction.hide(it)
                    }
                }

                conversationFragment?.let {
                    if (it.isAdded) {
                        transaction.show(it)
                    } else {
                        transaction.add(R.id.frame, it, Conversation)
                    }
                }
            }
        }


        // commitAllowingStateLoss lets the switch go through even after state is saved, and
        // executePendingTransactions applies it at once so isAdded is already current for the next
        // switch.
        transaction.commitAllowingStateLoss()

        childFragmentManager.executePendingTransactions()


    }

    private fun addFragment() {
        val transaction = childFragmentManager.beginTransaction()


        conversationListFragment?.let {


            // Checking the tag as well means no second copy is added when the manager already
            // holds a fragment under that tag.
            if (!it.isAdded && childFragmentManager.findFragmentByTag(ConversationList) == null) {
                transaction.add(R.id.frame, it, ConversationList)
            }
        }

        conversationFragment?.let {
            if (!it.isAdded && childFragmentManager.findFragmentByTag(Conversation) == null) {
                transaction.add(R.id.frame, it, Conversation)
            }
        }

        transaction.commitAllowingStateLoss()

        childFragmentManager.executePendingTransactions()
    }


    private fun initViewModel() {
        activity?.let { act ->
            conversationViewModel = ViewModelProviders.of(act)[ConversationViewModel::class.java]
        }

        conversationViewModel?.openChatState?.observe(this, Observer {
            // Only true triggers the switch; resetting to null afterwards keeps the same value
            // from switching again when the observer is called with it later.
            if (it == true) {
                showFragment(2)
                conversationViewModel?.openChatState?.value = null
            }
        })

        conversationViewModel?.openListState?.observe(this, Observer {
            if (it == true) {
                showFragment(1)
                conversationViewModel?.openListState?.value = null
            }
        })

        conversationViewModel?.dismissState?.observe(this, Observer {
            if (it == true) {

                // dismiss runs before the flag is cleared, and null is ignored by this observer.
                dismiss()
                conversationViewModel?.dismissState?.value = null
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes each child found under its tag when this fragment is destroyed.
        childFragmentManager.findFragmentByTag(ConversationList)?.apply {
            childFragmentManager.beginTransaction()
                .remove(this)
                .commit()
        }

        childFragmentManager.findFragmentByTag(Conversation)?.apply {
            childFragmentManager.beginTransaction()
                .remove(this)
                .commit()
        }
    }


    /**
     * Runs on the main thread because it touches views; nothing happens when the conversation
     * fragment has no view or no chatInputText.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideSoft(event: EventCloseSoft) {
        conversationFragment?.apply {

            view?.apply {
                findViewById<EditText>(R.id.chatInputText)?.apply {
                    ScreenUtils.hideKeyboard(this)
                }
            }

        }
    }

    /**
     * hideSoft only receives EventCloseSoft while this fragment is registered with the event bus.
     */
    override fun isRegisterEventBus() = true
}
