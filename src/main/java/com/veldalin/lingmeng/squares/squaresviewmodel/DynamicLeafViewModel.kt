/*
 * Requests the leaf comments under one comment, posts a comment or reply, and sends a praise
 * operate on a comment. Each request goes through UserService with objectType "Post", and its
 * result is posted to one of the LiveData fields for observers. Each operation has its own busy
 * flag, so only one request of each kind runs at a time, while requests of different kinds may
 * overlap.
 */
package com.veldalin.lingmeng.squares.squaresviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BaseOffsetBean
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.CommentForm
import com.veldalin.lingmeng.common.bean.form.LeafCommentListForm
import com.veldalin.lingmeng.common.bean.form.PraiseCommentForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class DynamicLeafViewModel : BaseViewModel() {
    /**
     * Offset of the next leaf-comment page. It is public and mutable, so setting it back to 0
     * makes the next leafCommentList call fetch from the start.
     */
    var mCommentDetailOffset = 0
    private var mCommentDetailRequesting = false

    private var commentRequestiong = false
    private var praiseRequesting = false

    private val mUserService: UserService by lazy { Requests.create(UserService::class.java) }
    val commentData: MutableLiveData<SingleComment> by lazy { MutableLiveData<SingleComment>() }
    val leafCommentListData: MutableLiveData<BaseOffsetBean<SingleComment>> by lazy { MutableLiveData<BaseOffsetBean<SingleComment>>() }
    val replyCommentData: MutableLiveData<SingleComment> by lazy { MutableLiveData<SingleComment>() }
    val commentStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val praiseResult: MutableLiveData<PraiseCommentForm> by lazy { MutableLiveData<PraiseCommentForm>() }

    fun leafCommentList(commentId: Long) {
        if (mCommentDetailRequesting) {
            return
        }
        // The flag is set before the request and cleared only in the final callback. Calls made
        // while a page is loading return at once and are dropped, not queued.
        mCommentDetailRequesting = true
        mUserService.leafCommentList(LeafCommentListForm(objectType = "Post", commentId = commentId, offset = mCommentDetailOffset))
                .handleResponse(makeSubscriber<BaseOffsetBean<SingleComment>> {
                    // The offset advances by the number of items actually returned. Starting from
                    // 0, a page of 20 moves the next offset to 20, and an empty page leaves it
                    // unchanged.
                    mCommentDetailOffset += it.list.size
                    leafCommentListData.value = it
                }.withFinalCall { mCommentDetailRequesting = false })
    }

    /**
     * @param replyId 回复某条留言的userId
     * @param postId 帖子id
     */
    fun comment(replyId: Long? = null, postId: Long, comment: String) {
        if (commentRequestiong) {
            return
        }
        commentRequestiong = true
        mUserService.comment(CommentForm(objectType = "Post", replyId = replyId, objectId = postId, comment = comment))
                .handleResponse(makeSubscriber<SingleComment> {
                    // A top-level comment has no replyId, so 0 is stored on the returned comment
                    // in that case.
                    it.replyId = replyId ?: 0
                    commentData.value = it
                    commentStatus.value = true
                }.ifError {
                    // Only a ResponseError shows a toast with its busiMessage; other errors show
                    // nothing here.
                    if (it is ResponseError) {
                        ToastUtils.show(it.busiMessage)
                    }
                }.withSpecifiedCodes(501).withFinalCall { commentRequestiong = false })
    }

    fun commentPraise(commentId: Long, operate: String, objectId: Long) {
        if (praiseRequesting) {
            return
        }
        praiseRequesting = true
        val form = PraiseCommentForm(objectType = "Post", commentId = commentId, operate = operate, objectId = objectId)
        mUserService.commentPraise(form)
                .handleResponse(makeSubscriber<VoidResult> {
                    // The response carries no data, so the sent form itself is posted, letting
                    // observers see which comment and operate value succeeded.
                    praiseResult.value = form
                }.withFinalCall { praiseRequesting = false })
    }
}
