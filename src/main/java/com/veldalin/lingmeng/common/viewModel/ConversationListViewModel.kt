/*
 * Builds and maintains a private-chat conversation list from RongIMClient and publishes it through
 * LiveData. getConversationList converts the SDK conversations to LMConversation, adds a
 * placeholder row for the room anchor when none exists, and sorts the anchor first and the rest
 * newest first. It then fills in display users from the local database and asks the user service
 * for any that are missing. Reassigning the private conversations list posts it to
 * conversationListData, while edits made in place are signalled through changePosition. The class
 * also loads and clears interaction message counts through the user service, and marks every
 * conversation read by counting the SDK callbacks.
 */
package com.veldalin.lingmeng.common.viewModel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.LMConversation
import com.veldalin.lingmeng.common.bean.beans.MessageInfoBean
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.bean.form.AllReadForm
import com.veldalin.lingmeng.common.bean.form.EmptyForm
import com.veldalin.lingmeng.common.bean.form.UserForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ChatUserDbUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlin.properties.Delegates

/**
 * 会话列表
 */
class ConversationListViewModel : BaseViewModel() {

    /** 正常会话列表，只包含私聊 */
    val conversationListData by lazy { MutableLiveData<List<LMConversation>>() }

    /** 需要更新会话的位置 */
    val changePosition by lazy { MutableLiveData<Int>() }

    /** 消息数据信息 */
    val mMessageInfoBean by lazy { MutableLiveData<MessageInfoBean>() }

    /**
     * When set, this row is pinned to the top by the sort, and simulateLMC adds a row for it if
     * none exists. It must be set before getConversationList runs to have any effect.
     */
    var anchorData: UserEnterRoomRespBase? = null //房间主播

    //网络请求
    private val userService: UserService = Requests.create(UserService::class.java)
    /** 会话列表  */
    private var conversations: ArrayList<LMConversation> by Delegates.observable(ArrayList()) { repeatA, old, new ->
        conversationListData.postValue(new)
    }

    //接下来几个接口是做的是私聊的事情(和私聊有关的)
    val hasNewMsg by lazy { MutableLiveData<Boolean>() }

    /** 查询是否有未读私聊消息 */
    fun queryRongPrivateCount() {
        // Any positive unread private count turns the flag on; zero turns it off.
        RongCloudManager.queryPMessage { count ->
            hasNewMsg.postValue(count > 0)
        }
    }

    /** 查询当前全部会话 私聊*/
    fun getConversationList() {


        // Errors are ignored, so the list keeps its previous contents when loading fails.
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversationList: List<Conversation>?) {
                logger.info("ABC  会话列表数量 " + (conversationList?.size ?: 0))

                // A null list converts to an empty one, so the steps below still run and can still
                // add the anchor placeholder.
                val liveConversations = conversation2LMC(conversationList)
                simulateLMC(liveConversations)
                doWithconversation(liveConversations)
                // This gets the raw SDK list, so the anchor placeholder added above is never used
                // in the user lookup.
                getUserInfo(conversationList)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {

            }
        })
    }

    /**
     * 会话排序（主播置顶，其余按发送时间倒序）并更新列表
     */
    private fun doWithconversation(conList: ArrayList<LMConversation>) {
        // A row whose real target id or showUserInfo userId equals anchorId sorts before the other
        // row. All other rows are ordered by sentTime, newest first: a row sent at 200 comes
        // before one sent at 100.
        conList.sortWith(Comparator { con1, con2 ->

            //将主播放在第一位
            if (anchorData != null) {
                //判断是否是主播 1.当用conversation的targetid
                val targetId = RongCloudManager.getRealUserId(con1.conversation.targetId)
                if (targetId == "${anchorData?.anchorId}") {
                    return@Comparator -1
                }
                if (con1.showUserInfo?.userId == anchorData?.anchorId?.toLong()) {
                    return@Comparator -1
                }

                val targetId2 = RongCloudManager.getRealUserId(con2.conversation.targetId)
                if (targetId2 == "${anchorData?.anchorId}") {
                    return@Comparator 1
                }
                if (con2.showUserInfo?.userId == anchorData?.anchorId?.toLong()) {
                    return@Comparator 1
                }
            }

            if (con1.conversation.sentTime > con2.conversation.sentTime) {
                -1
            } else if (con1.conversation.sentTime == con2.conversation.sentTime) {
                0
            } else {
                1
            }
        })

        // Assigning through the observable delegate is what posts the sorted list to
        // conversationListData.
        conversations = conList
    }

    /**
     *清除所有私聊会话
     */
    fun clearConversation() {

        RongIMClient.getInstance()
            .clearConversations(object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                    ToastUtils.show(R.string.clear_success)
                    // The backing list is cleared in place, which does not trigger the delegate,
                    // so a fresh empty list is posted explicitly.
                    conversations.clear()
                    conversationListData.postValue(ArrayList())
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                }


            }, Conversation.ConversationType.PRIVATE)
    }

    fun refreshConversation(targerId: String) {
        // The target id is mapped with getRealChatId before the SDK lookup, as every other SDK
        // call in this class does.
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, RongCloudManager.getRealChatId(targerId, Conversation.ConversationType.PRIVATE), object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(p0: Conversation?) {

                if (p0 != null) {
                    // An existing row is updated in place and only its index is reported through
                    // changePosition, so the list is not posted again.
                    conversationListData.value?.forEachIndexed { index, lmConversation ->
                        if (lmConversation.conversation.targetId == p0.targetId) {
                            lmConversation.conversation = p0
                            changePosition.value = index
                            // forEachIndexed is inline, so this return leaves onSuccess itself,
                            // and the adding path below is skipped.
                            return
                        }
                    }
                }
                //如果列表中不存在
                if (p0 != null) {
                    val find = ArrayList<Conversation>()
                    find.add(p0)
                    val liveConversations = conversation2LMC(find)
                    // The current target ids are collected so that a row already in the backing
                    // list is not added twice.
                    val curTargetIds = ArrayList<String>()

                    conversations.forEach {

                        curTargetIds.add(it.conversation.targetId)
                    }
                    for (lmCon in liveConversations) {
                        if (!curTargetIds.contains(lmCon.conversation.targetId)) {
                            conversations.add(lmCon)
                        }
                    }
                    // The list is re-sorted and reassigned, which publishes it, and then user info
                    // is loaded for the new row only.
                    doWithconversation(conversations)

                    getUserInfo(find)

                }
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
            }


        })
    }

    /**
     * 模拟会话，如果没有私聊主播，构造和主播的私聊
     */
    fun simulateLMC(conList: ArrayList<LMConversation>) {
        // The local val shadows the property, and the method returns at once when no anchor is
        // known.
        val anchorData = anchorData ?: return
        var findAnchor = false
        conList.forEach {
            //判断是否是主播
            this.anchorData?.let { _ ->
                //判断是否是主播 1.当用conversation的targetid
                val targetId = RongCloudManager.getRealUserId(it.conversation.targetId)
                if (targetId == "${anchorData.anchorId}"
                        || "${anchorData.anchorId}" == "${it.showUserInfo?.userId}") {
                    findAnchor = true
                    // This only skips the rest of the current element; forEach goes on with the
                    // next one after findAnchor is set.
                    return@forEach
                }
            }

        }
        if (!findAnchor) {
            val conversation = LMConversation()
            conversation.showUserInfo = ChatUser(anchorData.headPic, anchorData.programName, anchorData.anchorId.toLong(), 0, "", anchorData.anchorLevel, BusiConstant.UserType.anchor, anchorData.programId.toLong(), "")
            // The placeholder is appended at the end, and the sort in doWithconversation later
            // moves it to the top.
            conversation.conversation.targetId = RongCloudManager.getRealChatId("${anchorData.anchorId}", Conversation.ConversationType.PRIVATE)
            conList.add(conversation)
        }
    }


    /**
     * 会话转为正常会话 私聊
     */
    private fun conversation2LMC(cList: List<Conversation>?): ArrayList<LMConversation> {
        val conList = ArrayList<LMConversation>()
        cList?.forEach {
            val lmc = LMConversation(null, it)
            conList.add(lmc)
        }
        return conList
    }

    /**
     * 获取会话的用户信息 私聊
     */
    private fun getUserInfo(cList: List<Conversation>?) {
        // Ids are taken only from PRIVATE conversations. A target id whose real user id is not
        // numeric throws in toLong, is skipped and logged.
        val noUserList = ArrayList<Long>()
        cList?.forEach {
            if (it.conversationType == Conversation.ConversationType.PRIVATE) {
                try {
                    noUserList.add(RongCloudManager.getRealUserId(it.targetId).toLong())
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
        }

        // With no usable ids, no database or network lookup is started.
        if (noUserList.isNotEmpty()) {
            getUserInfoFromDb(noUserList)
        }
    }

    private fun getUserInfoFromDb(idList: List<Long>) {

        // No observeOn is applied, so the success and error consumers run on the io thread;
        // refreshUserInfo switches to the main thread itself.
        Single.just(idList)
                .subscribeOn(Schedulers.io())
                .map { tId ->
                    LingMengDatabase.getInstance().chatUserDao().queryUsers(idList)
                }
                .subscribe(Consumer {
                    if (it != null && it.isNotEmpty()) {
                        refreshUserInfo(it)
                    }


                    // Ids the database did not return are sent to the network. For example,
                    // requesting 1, 2 and 3 when rows exist for 1 and 3 leads to a network request
                    // for 2.
                    val idList2 = ArrayList<Long>()
                    if (it != null) {
                        it.forEach { user ->
                            idList2.add(user.userId)
                        }
                    }
                    val newIdList = ArrayList<Long>()
                    idList?.forEach { id ->
                        if (!idList2.contains(id)) {
                            newIdList.add(id)
                        }
                    }

                    if (newIdList.size > 0) {
                        getUserFromNet(newIdList)
                    }
                }, Consumer {
                    // If the database query fails, every id is requested from the network.
                    getUserFromNet(idList)
                })
    }

    private fun getUserFromNet(ids: List<Long>) {
        val strBuild = StringBuffer()
        var cCount = 0
        ids.forEach {
            // Only the first 20 ids are used; return@forEach skips the rest but the loop still
            // visits them.
            if (cCount < 20) {

                strBuild.append(RongCloudManager.getRealUserId(it.toString()))
                strBuild.append(",")
                cCount++
            } else {
                return@forEach
            }

        }
        if (strBuild.isNotEmpty()) {
            try {
                // The trailing comma is removed, so ids 5 and 7 become "5,7" after each one is
                // mapped through getRealUserId.
                val form = UserForm(strBuild.deleteCharAt(strBuild.length - 1).toString())
                // Users from the network update the visible rows first and are then written to the
                // database, so the next load can find them there.
                userService.queryUserInfo(form).handleResponse(
                        this.makeSubscriber {
                            refreshUserInfo(it)
                            //存入数据库
                            ChatUserDbUtils.updateUser(it)
                        }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * 刷新用户信息 私聊
     */
    private fun refreshUserInfo(chatUser: List<ChatUser>) {
        // Rows are updated in place on the main thread, and observers are told only through
        // changePosition.
        Completable.create { emitter: CompletableEmitter ->
            chatUser.forEach { user ->
                conversations.forEach { con ->
                    val coreCon = con.conversation

                    // Each user is matched against every private row by real user id, and more
                    // than one row can take the same user.
                    if (coreCon.conversationType == Conversation.ConversationType.PRIVATE) {
                        if (RongCloudManager.getRealUserId(coreCon.targetId) == "${user.userId}") {
                            con.showUserInfo = user
                        }
                    }
                }
            }
            // Both the work and the result run on the main thread, so the rows are never changed
            // while the UI thread reads them.
            emitter.onComplete()
        }.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    // -1 is never a valid row index, which sets it apart from the single-row index
                    // posted by refreshConversation.
                    changePosition.value = -1
                }, Consumer {

                })
    }

    /**
     * 删除会话
     */
    fun removeConversation(cId: String, type: Conversation.ConversationType) {
        // The id is always mapped as PRIVATE, even though the SDK call uses the type that was
        // passed in.
        RongIMClient.getInstance().removeConversation(type, RongCloudManager.getRealChatId(cId, Conversation.ConversationType.PRIVATE)
                , object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(p0: Boolean?) {

                // conversations2 is the same list object; reassigning it afterwards is only done
                // to trigger the delegate's post.
                val conversations2 = conversations
                var willRemove: LMConversation? = null
                conversations.forEach {
                    // No break is taken, so if several rows match cId, the last one is removed.
                    if (RongCloudManager.getRealUserId(it.conversation.targetId) == cId) {
                        willRemove = it
                    }
                }

                if (willRemove != null) {
                    conversations2.remove(willRemove!!)
                    conversations = conversations2
                }

            }

            override fun onError(p0: RongIMClient.ErrorCode?) {

            }


        })
        // Messages are cleared together with the removal, and the two calls are not ordered; the
        // result of clearing is ignored.
        RongIMClient.getInstance().clearMessages(type, RongCloudManager.getRealChatId(cId, Conversation.ConversationType.PRIVATE)
                , object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(p0: Boolean?) {
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
            }


        })

    }

    /**
     * 查询消息数据信息   我的互动
     */
    fun queryMsgInfo() {
        val emptyForm = EmptyForm()
        userService.queryMsgInfo(emptyForm).handleResponse(this.makeSubscriber { msgInfoBean ->
            mMessageInfoBean.postValue(msgInfoBean)

        })
    }

    /**
     *清除所有互动消息
     */
    fun clearAllInteractionMessage() {
        // On success, cleanAll is raised even if no message info has been loaded yet.
        val form = AllReadForm()
        userService.updateAllReadTime(form).handleResponse(this.makeSubscriber { it ->

            cleanAll.value = true
            // The loaded bean is changed in place, with its three counts set to zero, and the same
            // object is posted again.
            val m = mMessageInfoBean.value
            if (m != null) {
                m.actMsgCount = 0
                m.interactCount = 0
                m.sysMsgCount = 0
                mMessageInfoBean.postValue(m)
            }
        })
    }

    /**
     * 清理所有消息
     */
    val cleanAll by lazy { MutableLiveData<Boolean>() }

    /**
     *  会话全读、小红点布局 私聊
     */

    //当前会话进度
    private var mConCount = 0

    //会话总数
    private var mTotalCount = 0

    /**
     * This must run on the main thread, because hasNewMsg is set through value.
     */
    fun setAllMessageRead() {
        mConCount = 0
        // The total is fixed before any callback can come back, so readResultCallBack can tell
        // when every conversation has answered.
        mTotalCount = conversations.size
        for (c in conversations) {
            setSingleConversationRead(c.conversation)
        }
        // The flag is cleared at once, without waiting for the SDK results.
        hasNewMsg.value = false
    }

    /**
     * Success and error both count as finished, so a failed call still lets the final reset
     * happen.
     */
    private fun setSingleConversationRead(con: Conversation) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, RongCloudManager.getRealChatId(con.targetId,Conversation.ConversationType.PRIVATE), object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(p0: Boolean?) {
                readResultCallBack()
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
                readResultCallBack()
            }
        })
    }

    /**
     * Each callback adds one to mConCount. When it reaches mTotalCount, every unread count is
     * zeroed, and the self-assignment makes the delegate post the list.
     */
    private fun readResultCallBack() {
        mConCount++
        if (mConCount == mTotalCount) {
            conversations.forEach { re ->
                re.conversation.unreadMessageCount = 0
            }
            conversations = conversations
        }
    }
}
