/*
 * Lists friend requests with accept and reject actions and paging. Reject first asks for
 * confirmation through MyAlertDialog, then calls rejectFriend. Accept calls acceptFriend at once.
 * Both pass the item's userId and noticeId. Load-more asks the activity-scoped
 * InteractionViewModel for messages of TYPE, and observers on interactListData and moreState
 * refill the adapter and settle the load-more state. The view model is bound only in onResume, so
 * listeners that fire earlier reach it through safe calls and do nothing.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.adapters.FriendRequestAdapter
import com.veldalin.lingmeng.chat.decorations.ConversationDecoration
import com.veldalin.lingmeng.chat.viewmodels.InteractionViewModel
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import kotlinx.android.synthetic.main.recycler_prise.*

/**
 *  好友请求
 */
class FriendRequestFragment : BaseFragment() {
    companion object {
        /**
         * Message type key passed to queryMsgList to select friend-request notices.
         */
        const val TYPE = "RequestFriendMsg"
    }

    private var interactionViewModel: InteractionViewModel? = null
    private var mAdapter = FriendRequestAdapter()

    override fun getLayoutId() = R.layout.recycler_prise


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Bound on resume rather than in initViews, so interactionViewModel stays null until the
        // first resume.
        initViewModel()

    }

    private fun initRecyclerView() {
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = mAdapter
        recyclerview.addItemDecoration(ConversationDecoration())
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_reject -> {
                    val activity = activity ?: return@setOnItemChildClickListener
                    // The item is looked up only when the user confirms, so the null check covers
                    // a list that changed while the dialog was open.
                    MyAlertDialog(activity).showAlertWithOKAndCancel(resources.getString(R.string.sure_reject), MyAlertDialog.MyDialogCallback(onRight = {
                        val content = mAdapter.getItem(position)
                        if (content != null) {
                            interactionViewModel?.rejectFriend(content.userId, content.noticeId)
                        }
                    }))
                }
                R.id.tv_accept -> {
                    val content = mAdapter.getItem(position)
                    if (content != null) {
                        interactionViewModel?.acceptFriend(content.userId, content.noticeId)
                    }
                }
            }
        }
        mAdapter.setEnableLoadMore(true)
        // Each load-more request goes through the view model. The moreState observer below ends
        // the spinner.
        mAdapter.setOnLoadMoreListener({
            interactionViewModel?.queryMsgList(FriendRequestFragment.TYPE)
        }, recyclerview)
    }

    private fun getEmptyView(): View {
        // Inflated without a parent, so layout params on the XML root are not applied.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_data, null)
        emptyView.setBackgroundColor(resources.getColor(R.color.bg_empty))
        emptyView.findViewById<TextView>(R.id.emptyText).text = getString(R.string.no_friends_request)
        return emptyView
    }



    private fun initViewModel() {

        val viewModel = activity?.run {
            ViewModelProviders.of(this).get(InteractionViewModel::class.java)
        } ?: return
        this.interactionViewModel = viewModel
        interactionViewModel?.interactListData?.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                // The adapter's own list is cleared and refilled in place. Each emission therefore
                // replaces the whole list rather than appending, and the list shows only what
                // interactListData currently holds.
                val items = mAdapter.data
                items.clear()
                items.addAll(it)
                mAdapter.notifyDataSetChanged()
                // The empty view is attached once, after the first emission, so it cannot appear
                // before any data has loaded.
                if (mAdapter.emptyViewCount == 0) {
                    mAdapter.setEmptyView(getEmptyView())
                }
            }
        })
        interactionViewModel?.moreState?.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                // true marks the current page done and keeps load-more enabled. false calls
                // loadMoreEnd, which stops further load-more requests.
                if (it == true) {
                    mAdapter.loadMoreComplete()
                } else {
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }
}
