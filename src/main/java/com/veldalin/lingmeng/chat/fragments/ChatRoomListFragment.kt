/*
 * Shows the paged chat room list and sends every way into a room through openChatRoom, which
 * starts ConversationActivity in chat room mode. ChatRoomsViewModel feeds the pages and checks
 * join passwords. ChatViewModel drives the create button, which opens the user's own room, points
 * to the privilege page, or asks for a name. Results arrive as LiveData observed in initViewModel,
 * which runs before the first list request.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import com.veldalin.lingmeng.chat.adapters.ChatRoomListAdapter
import com.veldalin.lingmeng.chat.decorations.ChatRoomDecoration
import com.veldalin.lingmeng.chat.dialog.CreateChatAlertView
import com.veldalin.lingmeng.chat.viewmodels.ChatRoomsViewModel
import com.veldalin.lingmeng.chat.viewmodels.ChatViewModel
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.ChatRoom
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.SessionUtils
import kotlinx.android.synthetic.main.fragment_chat_room_list.*

/**
 * 聊天室列表：分页加载、带密码的房间先校验密码，底部按钮申请创建自己的聊天室
 */
@Route(path = "/chat/fragment/ChatRoomListFragment")
class ChatRoomListFragment : BaseViewFragment() {

    private var viewModel: ChatRoomsViewModel? = null
    private var chatViewModel: ChatViewModel? = null
    private val mAdapter = ChatRoomListAdapter()
    // The last password or create dialog shown; the checkState and dismissAlert observers close
    // it.
    private var mAlertView: CreateChatAlertView? = null

    override fun getLayoutId(): Int = R.layout.fragment_chat_room_list

    override fun lazyLoadData() {
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.addItemDecoration(ChatRoomDecoration())
        recyclerview.adapter = mAdapter
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_data, null)
        emptyView.findViewById<TextView>(R.id.emptyText).text = getString(R.string.no_chat_room)
        mAdapter.setEmptyView(emptyView)
        // Load more calls getChatRoomList without the refresh flag, so the observer appends the
        // next page.
        mAdapter.setOnLoadMoreListener({ viewModel?.getChatRoomList() }, recyclerview)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { enterChatRoom(it) }
        }
        // Requests the list with the refresh flag set; the observer reads mRrefresh to replace
        // rather than append.
        viewModel?.getChatRoomList(true)
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        tv_create_chat_room.onClickNew {
            chatViewModel?.queryUserDetailInfo()
        }
    }

    private fun initViewModel() {
        // Both view models are scoped to this fragment, not to the activity.
        viewModel = ViewModelProviders.of(this).get(ChatRoomsViewModel::class.java)
        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel::class.java)
        viewModel?.chatRoomList?.observe(this, Observer {
            // mRrefresh decides between replacing the data (first page) and appending it (load
            // more).
            if (viewModel?.mRrefresh == true) {
                mAdapter.setNewData(it)
            } else {
                mAdapter.addData(it)
            }
            // hasMore decides whether the adapter may ask for another page or shows the end of the
            // list.
            if (viewModel?.hasMore == true) {
                mAdapter.loadMoreComplete()
            } else {
                mAdapter.loadMoreEnd()
            }
        })
        // The password was accepted: the room opens with it.
        viewModel?.checkState?.observe(this, Observer {
            if (it == true) {
                // Reset to null so the same accepted result does not open the room again when
                // LiveData redelivers it to a new observer.
                viewModel?.checkState?.value = null
                mAlertView?.dismiss()
                openChatRoom(viewModel?.chatroomId ?: return@Observer, viewModel?.ownerUserId, viewModel?.password)
            }
        })
        chatViewModel?.showCreateAlert?.observe(this, Observer {
            val act = activity ?: return@Observer
            val alert = CreateChatAlertView(act)
            mAlertView = alert
            when {
                // The user already has a room: it opens instead of a second one being created.
                it.open && it.roomId > 0 -> openChatRoom(it.roomId.toString(), SessionUtils.userId.toString())
                // Without the privilege, the dialog offers a way to the privilege page, opened by
                // its route path.
                it.hasPermis == false -> alert.showNotGodViews(CreateChatAlertView.ChatAlertDialogCallback(onRight = {
                    alert.dismiss()
                    ARouter.getInstance().build("/lmcore/activity/UserPrerogativeActivity").navigation()
                }))
                else -> alert.showCreateChatViews(SessionUtils.nickName, CreateChatAlertView.ChatAlertDialogCallback(onRight = { name ->
                    chatViewModel?.createChatRoom(name)
                }))
            }
        })
        chatViewModel?.dismissAlert?.observe(this, Observer {
            if (it == true) {
                mAlertView?.dismiss()
            }
        })
        chatViewModel?.createRoomSuccess?.observe(this, Observer {
            // The new room opens as owned by the current user, and the list reloads with the
            // refresh flag so the room appears in it.
            openChatRoom(it.roomId.toString(), SessionUtils.userId.toString())
            viewModel?.getChatRoomList(true)
        })
    }

    private fun enterChatRoom(room: ChatRoom) {
        val act = activity ?: return
        // The owner and rooms without a password go straight in; others are asked for it first.
        if (!room.needPwd || room.userId == SessionUtils.userId) {
            openChatRoom(room.roomId.toString(), room.userId.toString())
            return
        }
        val alert = CreateChatAlertView(act)
        mAlertView = alert
        // Password, room id and owner are stored in the view model before checkEnter, since the
        // checkState observer reads them back to open the room.
        alert.showJoinChatRoomDialog(room.roomName, CreateChatAlertView.ChatAlertDialogCallback(onRight = { psd ->
            viewModel?.password = psd
            viewModel?.chatroomId = room.roomId.toString()
            viewModel?.ownerUserId = room.userId.toString()
            viewModel?.checkEnter()
        }))
    }

    // Owner id and password go on to ConversationActivity; the password stays null except after a
    // password check.
    private fun openChatRoom(roomId: String, ownerId: String?, psd: String? = null) {
        activity?.let {
            ConversationActivity.newInstance(it, roomId, ConversationActivity.CHATROOM, ownerId, psd)
        }
    }
}
