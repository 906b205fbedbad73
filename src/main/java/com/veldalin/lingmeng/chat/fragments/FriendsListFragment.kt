/*
 * Shows the user's friends in a RecyclerView, fed by an activity-scoped FriendsViewModel, and an
 * edit mode driven by a ChatViewModel shared with the host activity. The view models are obtained
 * and observed before the list is loaded from the database, so the list observer fills the
 * adapter. Selection lives in each ChatUser's sel flag, which the select-all button, row taps and
 * the leaving-edit-mode observer all change; delete and count read it back from the adapter data.
 * Buttons also open the friend-request, chat-room and conversation screens.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.activity.ChatRoomListActivity
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import com.veldalin.lingmeng.chat.activity.RequestFriendActivity
import com.veldalin.lingmeng.chat.adapters.FriendsListAdapter
import com.veldalin.lingmeng.chat.decorations.ConversationDecoration
import com.veldalin.lingmeng.chat.viewmodels.ChatViewModel
import com.veldalin.lingmeng.chat.viewmodels.FriendsViewModel
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.beans.FriendRequestCountBean
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_friends.*

class FriendsListFragment : BaseViewFragment() {

    // Taken from the host activity's ViewModel store, so its editState and editStateEnable are the
    // instances other users of that activity read and write.
    private var chatViewModel: ChatViewModel? = null

    override fun onPageShow() {
        super.onPageShow()
        // The safe call means no page event is sent when getService returns no IStatistics
        // service.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("\u6d88\u606f_\u597d\u53cb\u9875\u9762")
    }

    override
    fun getLayoutId(): Int = R.layout.fragment_friends

    private var viewModel: FriendsViewModel? = null

    private var mAdapter = FriendsListAdapter()


    // Observers must exist before getFriendsFromDb so the loaded list reaches the adapter through
    // the userListData observer.
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        initRecyclerView()
        viewModel?.getFriendsFromDb()
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        // Marks every friend in the view model's current list as selected, then rebinds all rows;
        // with no list loaded nothing changes.
        tv_all.onClickNew {
            viewModel?.userListData?.value?.forEach {
                it.sel = true
            }

            mAdapter.notifyDataSetChanged()
        }
        tv_del.onClickNew {
            // With nothing selected only a toast appears and no confirmation dialog opens.
            if (selFriendsSize() == 0) {
                ToastUtils.show(R.string.no_friend_sel)
                return@onClickNew
            }
            activity?.let {
                // Deletion runs only from the dialog's right button; deleteFriends collects the
                // selection again at that moment.
                MyAlertDialog(it).showAlertWithOKAndCancel(
                        resources.getString(R.string.sure_del_friends)
                        ,
                        MyAlertDialog.MyDialogCallback(onRight = {
                            deleteFriends()
                        })
                )
            }

        }
        rl_request_count.onClickNew {
            activity?.let {
                // Opens the requests screen, then posts a zero count so the friendRequest observer
                // hides the badge.
                RequestFriendActivity.newInstance(it, "FRIEND_REQUEST")
                tv_request_count.post {
                    tv_request_count?.hide()
                    viewModel?.friendRequest?.value = FriendRequestCountBean(0)
                }
            }

        }

        rl_chat_room_root.onClickNew {
            jump(ChatRoomListActivity::class.java)
        }


    }

    // Collects the userId of every selected adapter item and hands them to the view model in one
    // call; an empty selection only shows a toast.
    fun deleteFriends() {
        val sel = arrayListOf<Long>()
        mAdapter.data.forEach {
            if (it.sel)
                sel.add(it.userId)
        }
        if (sel.size == 0) {
            ToastUtils.show(R.string.no_friend_sel)
        } else {
            viewModel?.deleteUser(sel)
        }
    }

    // Counts items whose sel flag is set, e.g. two of five ticked returns 2.
    fun selFriendsSize(): Int {
        val sel = arrayListOf<Long>()
        mAdapter.data.forEach {
            if (it.sel)
                sel.add(it.userId)
        }

        return sel.size
    }

    private fun initRecyclerView() {

        recyclerview.apply {
            layoutManager = LinearLayoutManager(this@FriendsListFragment.context)
        }
        recyclerview.addItemDecoration(ConversationDecoration())

        recyclerview.adapter = mAdapter
        mAdapter.setEmptyView(getEmptyView())
        // In edit mode a tap flips the item's sel flag and updates only that row's iv_sel view
        // instead of rebinding it; outside edit mode it opens a conversation with the friend's
        // userId as text.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (mAdapter.editable) {
                mAdapter.getItem(position)?.apply {
                    sel = !sel
                    adapter.getViewByPosition(recyclerview, position, R.id.iv_sel)?.isSelected = sel
                }

            } else {
                activity?.apply {
                    ConversationActivity.newInstance(
                        this,
                        mAdapter.getItem(position)?.userId.toString()
                    )
                }
            }


        }

    }

    // Shown by the adapter when its data is empty, with the no-friends message.
    private fun getEmptyView(): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_empty_data, null)
        inflate.findViewById<TextView>(R.id.emptyText).text = getString(R.string.no_friends)
        return inflate
    }

    // Data is requested in prepareViews, so nothing is loaded here.
    override fun lazyLoadData() {

    }

    private fun initViewModel() {
        activity?.let {
            // Both view models come from the activity, not the fragment.
            viewModel = ViewModelProviders.of(it).get(FriendsViewModel::class.java)
            activity?.let {
                chatViewModel = ViewModelProviders.of(it).get(ChatViewModel::class.java)

                // A null list keeps the adapter's previous data; editing is enabled only for a
                // non-empty list, e.g. three friends gives true and an empty list false.
                viewModel?.userListData?.observe(this@FriendsListFragment, Observer<List<ChatUser>> {
                    if (it != null)
                        mAdapter.setNewData(it)

                    chatViewModel?.editStateEnable?.value = it != null && it.isNotEmpty()
                })

                viewModel?.friendRequest?.observe(this@FriendsListFragment, Observer {
                    it?.let {
                        // A count of 5 shows the badge with "5"; zero or less hides it.
                        if (it.friendRequestCount > 0) {
                            tv_request_count.show()
                            tv_request_count.text = it.friendRequestCount.toString()
                        } else {
                            tv_request_count.hide()
                        }

                    }

                })

                // Leaving edit mode clears every sel flag so the next edit session starts
                // unselected; the final notifyDataSetChanged rebinds all rows in either case.
                chatViewModel?.editState?.observe(this@FriendsListFragment, Observer {
                    if (it == true) {
                        group.show()
                        mAdapter.editable = true
                    } else {
                        group.hide()
                        mAdapter.editable = false
                        viewModel?.userListData?.value?.forEach {
                            it.sel = false
                        }

                    }

                    mAdapter.notifyDataSetChanged()
                })
            }

        }

    }


}
