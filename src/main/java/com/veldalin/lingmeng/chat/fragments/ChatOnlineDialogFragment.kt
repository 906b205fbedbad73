/*
 * Shows chat room members in a dialog that switches between an online list and an important-guest
 * list in one container, titling itself with the shown list's count. newInstance stores the room
 * id and user count in the arguments. initViews reads them, builds both child fragments and shows
 * the online list first. isTabShow records which list is visible, so the back arrow either returns
 * to the online list or dismisses the dialog. Any AttentionUserEvent posted on the EventBus closes
 * the dialog.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.events.AttentionUserEvent
import com.veldalin.lingmeng.common.suger.onClickNew
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatOnlineDialogFragment : BaseDialogFragment() {

    companion object {
        val CHATROOMID = "chatRoomId"

        /**
         * Both values go into the arguments for initViews to read back; a missing key reads as 0
         * there.
         */
        fun newInstance(chatRoomId: Int, userCount: Int): ChatOnlineDialogFragment {
            val chatOnlineDialog = ChatOnlineDialogFragment()
            val args = Bundle()
            args.putInt(CHATROOMID, chatRoomId)
            args.putInt(IntentParamKey.USER_COUNT.name, userCount)
            chatOnlineDialog.arguments = args
            return chatOnlineDialog
        }
    }

    private var chatRoomId: Int = 0
    private var count = 0
    private lateinit var onlineFragment: ChatOnlineListFragment
    private lateinit var importantListFragment: ChatImportantListFragment
    override fun getLayoutId(): Int = R.layout.fragment_chat_online_dialog
    override fun onStart() {
        super.onStart()
        customDialogSize(marginWidth = 0, height = 428)
    }

    override fun initViews() {
        // The arguments must have been set, as newInstance does; otherwise the !! throws.
        chatRoomId = arguments!!.getInt(CHATROOMID, 0)
        count = arguments!!.getInt(IntentParamKey.USER_COUNT.name, 0)
        onlineFragment = ChatOnlineListFragment.newInstance().apply { setArgument(chatRoomId, "all") }
        importantListFragment = ChatImportantListFragment.newInstance().apply { setArgument(chatRoomId, "") }
        // This title uses the count passed in, but switchToOnlineList right below overwrites it
        // with the online fragment's own total.
        view!!.findViewById<TextView>(R.id.title_text).text = "聊天室成员(${count})"
        switchToOnlineList()

        view!!.findViewById<ImageView>(R.id.title_back).onClickNew { back() }

    }

    /**
     * True while the online list is shown; back() dismisses only in that state and otherwise
     * switches back to the online list.
     */
    var isTabShow = true

    private fun back() {
        if (isTabShow) {
            dismiss()
        } else {
            switchToOnlineList()
        }
    }

    /**
     * Hides the online list if it was added and adds the important list on first use only, so each
     * child is added once and afterwards just shown or hidden; commitAllowingStateLoss lets the
     * switch run after state is saved, though the change may then be lost.
     */
    fun switchToImportantList() {
        isTabShow = false
        setImportantTextCount(importantListFragment.getTotalImpListCount())
        val beginTransaction = childFragmentManager.beginTransaction()
        if (onlineFragment.isAdded) {
            beginTransaction.hide(onlineFragment)
        }
        if (importantListFragment.isAdded) {
            beginTransaction.show(importantListFragment)
        } else {
            beginTransaction.add(
                R.id.fragment_container,
                importantListFragment
            ).show(importantListFragment)
        }
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * Mirrors switchToImportantList; the first call comes from initViews before either child is
     * added, so it takes the add branch.
     */
    fun switchToOnlineList() {
        isTabShow = true
        setOnlineTextCount(onlineFragment.getTotalOnlineCount())
        val beginTransaction = childFragmentManager.beginTransaction()
        if (importantListFragment.isAdded) {
            beginTransaction.hide(importantListFragment)
        }
        if (onlineFragment.isAdded) {
            beginTransaction.show(onlineFragment)
        } else {
            beginTransaction.add(R.id.fragment_container, onlineFragment).show(onlineFragment)
        }
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * Replaces the whole title text and needs the view to exist, since view!! throws otherwise.
     */
    fun setImportantTextCount(count: Int) {
        view!!.findViewById<TextView>(R.id.title_text).text = "贵宾(${count})"
    }

    fun setOnlineTextCount(count: Int) {
        view!!.findViewById<TextView>(R.id.title_text).text = "聊天室成员(${count})"
    }

    override fun isRegisterEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun attenUser(event: AttentionUserEvent) {
        dismiss()
    }
}
