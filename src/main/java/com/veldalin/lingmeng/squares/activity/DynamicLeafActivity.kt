/*
 * Shows one comment with its replies and lets the user like rows and post replies. The comment
 * arrives as JSON in the intent and becomes row 0. The first page of replies is requested at once
 * and further pages on scroll, each appended by the leafCommentListData observer. Tapping a row
 * makes it the reply target, and sending posts to that row or, with none chosen, to the main
 * comment. New replies and like results come back through LiveData that the observers reset to
 * null so each one is applied once.
 */
package com.veldalin.lingmeng.squares.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.bean.events.EventCloseSoft
import com.veldalin.lingmeng.common.interfaces.CommentListener
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.adapter.CommentDetailAdapter
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicLeafViewModel
import kotlinx.android.synthetic.main.activity_dynamic_leaf.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态评论的回复详情：首行是被回复的评论，下面分页列出它的回复
 */
class DynamicLeafActivity : BaseActivity() {

    companion object {
        fun newInstance(activity: Activity, comment: SingleComment) {
            val intent = Intent(activity, DynamicLeafActivity::class.java)
            // The comment travels as a JSON string, so initViews parses it back before anything
            // else.
            intent.putExtra(IntentParamKey.BEAN.name, JsonUtil.seriazileAsString(comment))
            activity.startActivity(intent)
        }
    }

    private lateinit var mViewModel: DynamicLeafViewModel
    private val mAdapter = CommentDetailAdapter()
    private var mComment: SingleComment? = null

    override fun getLayoutId(): Int = R.layout.activity_dynamic_leaf

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewModel = ViewModelProviders.of(this).get(DynamicLeafViewModel::class.java)
        val json = intent.getStringExtra(IntentParamKey.BEAN.name)
        val comment = if (json == null) null else JsonUtil.deserializeAsObject<SingleComment>(json, SingleComment::class.java)
        // A missing extra, or one that parses to null, closes the screen before any view is set
        // up.
        if (comment == null) {
            finish()
            return
        }
        mComment = comment
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mAdapter.setNewData(mutableListOf(comment))
        // The request carries only the commentId; no page number is passed from here.
        mAdapter.setOnLoadMoreListener({ mViewModel.leafCommentList(comment.commentId) }, recycler_view)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            if (item != null && view.id == R.id.tv_praise_count) {
                // Sends Cancel for a row already liked and Praise otherwise; the count shown
                // changes only when praiseResult comes back.
                mViewModel.commentPraise(item.commentId, if (item.praised) "Cancel" else "Praise", comment.objectId)
            }
        }
        // Tapping a row replies to it; the first row is the comment itself.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position) ?: return@setOnItemClickListener
            mViewModel.replyCommentData.value = item
            chatInputView_leaf.setHintText(GlobalUtils.getString(R.string.reply_comment) + item.nickname)
        }
        initViewModel(comment)
        mViewModel.leafCommentList(comment.commentId)
    }

    private fun initViewModel(comment: SingleComment) {
        mViewModel.leafCommentListData.observe(this, Observer {
            if (it != null) {
                mAdapter.addData(it.list)
                // hasMore false ends paging, so the list stops asking for more.
                if (it.hasMore) mAdapter.loadMoreComplete() else mAdapter.loadMoreEnd()
            }
        })
        // A new reply goes right under the comment it belongs to.
        mViewModel.commentData.observe(this, Observer {
            if (it != null) {
                // Cleared first so the same reply is not inserted again when the observer is
                // called anew, for example after the screen is recreated.
                mViewModel.commentData.value = null
                mViewModel.replyCommentData.value = null
                chatInputView_leaf.setHintText(null)
                // Index 1 puts the new reply right under the main comment at index 0, ahead of
                // older replies.
                mAdapter.addData(1, it)
            }
        })
        mViewModel.praiseResult.observe(this, Observer { result ->
            if (result == null) return@Observer
            mViewModel.praiseResult.value = null
            // Every row with the matching commentId is updated, including the main comment when it
            // was the one liked.
            mAdapter.data.forEachIndexed { index, bean ->
                if (bean.commentId == result.commentId) {
                    if (result.operate == "Praise") {
                        // The local count moves by one instead of reloading: 4 likes become 5 on
                        // Praise and 3 on any other operation.
                        bean.praiseNum += 1
                        bean.praised = true
                    } else {
                        bean.praiseNum -= 1
                        bean.praised = false
                    }
                    // The data index is shifted by the header count to give the adapter position.
                    mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
                }
            }
        })
        chatInputView_leaf.mCommentListener = object : CommentListener {
            override fun onCommont(content: String) {
                // Falls back to the main comment when no row was tapped, or after a posted reply
                // cleared the target.
                val replyId = mViewModel.replyCommentData.value?.commentId ?: comment.commentId
                mViewModel.comment(replyId, comment.objectId, content)
            }
        }
    }

    override fun initEvents(rootView: View) {
        iv_close.onClickNew {
            finish()
        }
    }

    /**
     * Closes the keyboard of the reply input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideSoft(event: EventCloseSoft?) {
        // The input field is looked up inside the custom view; when it is not found nothing
        // happens.
        chatInputView_leaf.findViewById<EditText?>(R.id.chatInputEt)?.let {
            ScreenUtils.hideKeyboard(it)
        }
    }

    /**
     * Registering is what lets hideSoft receive EventCloseSoft.
     */
    override fun isRegisterEventBus(): Boolean = true
}
