/*
 * Backs a post detail screen: it loads the post and pages of its first-level comments, sends
 * comments and replies, toggles praise on the post or on a comment, and deletes the post. Each
 * request builds an observable from the lazily created UserService, pairs it with a subscriber
 * from makeSubscriber, and hands both to handleResponse. Results reach the UI through lazily
 * created LiveData fields. The praiseRequesting and commentRequestiong flags drop repeat calls
 * while a request is running, and mCommentOffset carries the paging position from one commentList
 * call to the next.
 */
package com.veldalin.lingmeng.squares.squaresviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BaseOffsetBean
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.bean.beans.ExtroBaseOffsetBean
import com.veldalin.lingmeng.common.bean.beans.FirstLevelComment
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.CommentForm
import com.veldalin.lingmeng.common.bean.form.CommentListForm
import com.veldalin.lingmeng.common.bean.form.PostForm
import com.veldalin.lingmeng.common.bean.form.PraiseCommentForm
import com.veldalin.lingmeng.common.bean.form.SocialProgramIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.squares.R

class DynamicDetailViewModel : BaseViewModel() {

	private val mUserService by lazy {
		Requests.create(UserService::class.java)
	}

	val dynamicInfo by lazy {
		MutableLiveData<DynamicInfo>()
	}

	fun doPraise(postId: Long, praiseStatus: Boolean) {
		// The praise state is inverted into operateType, so true sends 0 and false sends 1.
		val integer: Int = if (praiseStatus) {
			0
		} else
			1
		// No LiveData is set for this request, so the caller gets no result back.
		whatEver(
				mUserService.doPraise(
						SocialProgramIdForm(
								objectId = postId,
								objectType = "Post",
								operateType = integer
						)
				)
		)
	}

	val deleteStatus by lazy {
		MutableLiveData<Boolean>()
	}

	fun deleteAnchorPost(postId: Long) {
		val observable = mUserService.deleteAnchorPost(
				SocialProgramIdForm(
						postId = postId
				)
		)
		// A ResponseError shows its business message and any other throwable shows the network
		// error string. Both then post false, so deleteStatus observers see success and failure
		// alike.
		val convertError = object : FunctionsAndActions.Consumer<Throwable> {
			override fun consume(t: Throwable) {
				t.printStackTrace()
				if (t is ResponseError) {
					ToastUtils.show(t.busiMessage)
				} else {
					ToastUtils.show(R.string.error_network)
				}
				deleteStatus.value = false
			}
		}
		val subscriber = makeSubscriber<VoidResult> {
			deleteStatus.value = true
		}.ifError(convertError)
		handleResponse(observable, subscriber)
	}

	private var praiseRequesting = false

	/**
	 * 点赞
	 */
	val praiseResult by lazy {
		MutableLiveData<PraiseCommentForm>()
	}

	/**
	 * 点赞评论
	 */
	fun commentPraise(commentId: Long, operate: String, objectId: Long) {
		// A second tap while a praise request is running is ignored. The flag is cleared only by
		// the final-call action below.
		if (praiseRequesting) {
			return
		}
		praiseRequesting = true
		val form = PraiseCommentForm(
				objectType = "Post",
				commentId = commentId,
				operate = operate,
				objectId = objectId
		)
		val observable = mUserService.commentPraise(
				form
		)

		val subscriber = makeSubscriber<VoidResult> {
			// Posts the same form that was sent, so observers can tell which comment and which
			// operate value succeeded.
			praiseResult.value = form
		}.withFinalCall(object : FunctionsAndActions.Action {
			override fun run() {
				praiseRequesting = false
			}
		})
		handleResponse(observable, subscriber)


	}


	val commentListData by lazy {
		MutableLiveData<BaseOffsetBean<FirstLevelComment>>()
	}

	/**
	 * Holds the offset of the next comment page and grows by the size of each returned list. For
	 * example, a first call with 0 that returns 20 items makes the next call send 20.
	 */
	var mCommentOffset = 0

	/**
	 * 获取动态评论
	 */
	fun commentList(videoId: Long) {
		val observable = mUserService.commentList(CommentListForm("Post", videoId, mCommentOffset))
		val subscriber = makeSubscriber<ExtroBaseOffsetBean<FirstLevelComment>> {
			mCommentOffset += it.list.size
			commentListData.value = it
		}
		handleResponse(observable, subscriber)
	}


	private var commentRequestiong = false

	val replyCommentData by lazy {
		MutableLiveData<SingleComment>()
	}
	val commentData by lazy {
		MutableLiveData<SingleComment>()
	}

	val commentStatus by lazy {
		MutableLiveData<Boolean>()
	}

	/**
	 *评论，1级评论 replyId = null
	 */
	fun comment(replyId: Long? = null, postId: Long, comment: String) {
		// Blocks duplicate submissions until the final-call action resets the flag.
		if (commentRequestiong) {
			return
		}
		commentRequestiong = true
		val observable = mUserService.comment(CommentForm("Post", replyId, postId, comment))
		val replyCommentConsumer = object : FunctionsAndActions.Consumer<Throwable> {
			override fun consume(t: Throwable) {
				if (t is ResponseError) {
					ToastUtils.show(t.busiMessage)
				}
			}
		}
		val subscriber = makeSubscriber<SingleComment> {
			// A first-level comment has a null replyId, which is stored as 0L so observers can
			// tell it apart from a reply.
			it.replyId = replyId ?: 0L
			commentData.value = it
			commentStatus.value = true
		}.ifError(replyCommentConsumer).withSpecifiedCodes(501)
				.withFinalCall(
						object : FunctionsAndActions.Action {
							override fun run() {
								commentRequestiong = false
							}
						}
				)
		handleResponse(observable, subscriber)
	}


	/**
	 * Each successful load replaces dynamicInfo with the fetched post.
	 */
	fun getPostDetail(postId: Long) {
		val observable = mUserService.postDetail(PostForm(postId))
		val subscriber = makeSubscriber<DynamicInfo> {
			dynamicInfo.value = it
		}
		handleResponse(observable, subscriber)
	}
}
