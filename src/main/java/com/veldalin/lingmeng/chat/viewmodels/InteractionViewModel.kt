/*
 * Backs an interaction-message screen: it pages interaction notices from UserService into
 * interactListData, accepts or rejects friend requests, clears the list after marking everything
 * read, and fetches reply and praise counts. Each operation builds a request, wraps a success
 * block with makeSubscriber and passes both to handleResponse, so results reach the screen through
 * the LiveData fields rather than return values. The private offset is shared across queryMsgList
 * calls and grows with each page, while accepting or rejecting a request removes that notice from
 * the loaded list through removeData.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.InteractBean
import com.veldalin.lingmeng.common.bean.beans.ReplayAndPraiseCountBean
import com.veldalin.lingmeng.common.bean.beans.SingleInteractBean
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.form.AllReadForm
import com.veldalin.lingmeng.common.bean.form.FriendForm
import com.veldalin.lingmeng.common.bean.form.QueryMsgListForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ChatUserDbUtils
import com.veldalin.lingmeng.common.utils.ToastUtils

class InteractionViewModel : BaseViewModel() {

    /**
     * Accumulated list of loaded interaction items; it stays unset until a first successful page
     * is posted.
     */
    val interactListData: MutableLiveData<MutableList<SingleInteractBean>> by lazy {
        MutableLiveData<MutableList<SingleInteractBean>>()
    }

    /**
     * Carries the hasMore flag of the most recently received page.
     */
    val moreState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * 回复、赞，点赞数
     */
    val interactCountData: MutableLiveData<ReplayAndPraiseCountBean> by lazy {
        MutableLiveData<ReplayAndPraiseCountBean>()
    }
    /**
     * Count of items already received, sent as the start position of the next page request.
     */
    private var offset = 0
    private val userService = Requests.create(UserService::class.java)


    fun queryMsgList(type: String) {
        val msg = userService.queryMsgList(QueryMsgListForm(offset, type))
        val subscriber = makeSubscriber<InteractBean> {
            // Example: with offset 0, a page of 20 items makes the next request start at 20.
            offset += it.list.size
            moreState.postValue(it.hasMore)
            // A fresh list is built from the current items plus the new page, so observers receive
            // a new instance each time.
            val interactList = mutableListOf<SingleInteractBean>()
            interactListData.value?.let {
                interactList.addAll(it)
            }
            interactList.addAll(it.list)
            interactListData.postValue(interactList)
        }
        handleResponse(msg, subscriber)
    }

    /**
     * 接受好友申请
     * @param targetId 对方的userId
     * @param noticeNo 用来刪除交互消息
     */
    fun acceptFriend(targetId: Long, noticeNo: Long) {
        val observable = userService.acceptFriend(FriendForm(targetId, noticeNo))

        val subscriber = makeSubscriber<ChatUser> {
            // The handled notice is dropped from the loaded list before the local user record is
            // updated with the returned ChatUser.
            removeData(noticeNo)

            //更新Db
            ChatUserDbUtils.updateSingleUser(it)

            ToastUtils.show(
                String.format(CommonInit.instance.app.resources.getString(R.string.make_friends),
                    it.nickname)
            )
        }.ifError {
            // Only ResponseError messages are shown as a toast; other failures show nothing here.
            if (it is ResponseError) {
                ToastUtils.show(it.message)
            }
        }.withSpecifiedCodes(501)

        handleResponse(observable, subscriber)
    }

    /**
     * 拒绝好友申请
     * @param targetId 对方的userId
     * @param noticeNo 用来刪除交互消息
     */
    fun rejectFriend(targetId: Long, noticeNo: Long) {
        val msg = userService.rejectFriend(FriendForm(targetId, noticeNo))

        val subscriber = makeSubscriber<VoidResult> {
            removeData(noticeNo)
        }

        handleResponse(msg, subscriber)
    }

    /**
     * Removes one item whose noticeId equals noticeNo, then reposts the same list instance; does
     * nothing when no list has been loaded yet.
     */
    private fun removeData(noticeNo: Long) {
        val interactList = interactListData.value ?: return
        var selectItem: SingleInteractBean? = null

        // If several items share the id, the loop keeps only the last match, so at most one item
        // is removed per call.
        interactList.filter { it.noticeId == noticeNo }.forEach {
            selectItem = it
        }

        if (selectItem != null) {
            interactList.remove(selectItem)
        }

        // Posts even when nothing matched, so observers are notified either way.
        interactListData.postValue(interactList)
    }

    fun clearInractionMessage(type: String) {
        handleResponse(userService.updateAllReadTime(AllReadForm(type)),
            makeSubscriber<VoidResult> {
                ToastUtils.show(R.string.clear_success)
                // Clears the current list in place and reposts the same instance; if no list was
                // loaded, null is posted.
                val msgList = interactListData.value
                msgList?.clear()
                interactListData.postValue(msgList)
            })
    }

    /**
     * 获取回复和赞的数量
     */
    fun getInteractAndPraiseCount() {
        handleResponse(userService.queryInteractCount(),
            makeSubscriber<ReplayAndPraiseCountBean> {
                // Uses setValue rather than postValue, which LiveData allows only on the main
                // thread.
                interactCountData.value = it
            })
    }

}
