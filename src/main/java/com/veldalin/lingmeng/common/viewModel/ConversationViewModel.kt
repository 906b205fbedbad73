/*
 * Backs a private chat screen and a timed chat room. It pages RongIM history for the peer in
 * targetIdData into messageListData, loads peer and own profiles through UserService, and exposes
 * every result through lazily created LiveData that the UI observes. joinChatRom starts a
 * one-second countdown and a sixty-second heartbeat, and onCleared disposes both. The remaining
 * methods claim rewards, record taps and evaluations, query red packets, and save chat cards,
 * mostly by pairing handleResponse with makeSubscriber. getUserFromNet sets targetIdData, and
 * getMessageList and clearConversationMsg use whatever peer that field holds.
 */
package com.veldalin.lingmeng.common.viewModel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.ChatInfoDetail
import com.veldalin.lingmeng.common.bean.beans.ContinueBean
import com.veldalin.lingmeng.common.bean.beans.EnterChatRoomBean
import com.veldalin.lingmeng.common.bean.beans.EnterExt
import com.veldalin.lingmeng.common.bean.beans.MsgAwardBean
import com.veldalin.lingmeng.common.bean.beans.MsgRedPacketInfo
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.bean.beans.RandomProgramInfo
import com.veldalin.lingmeng.common.bean.beans.RoomUserChatExtra
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.events.ChatroomTimeOut
import com.veldalin.lingmeng.common.bean.events.EventMessageBean
import com.veldalin.lingmeng.common.bean.events.RefreshChatCardEvent
import com.veldalin.lingmeng.common.bean.form.ChatRoomIdForm
import com.veldalin.lingmeng.common.bean.form.DebrisForm
import com.veldalin.lingmeng.common.bean.form.EnterChatRoomForm
import com.veldalin.lingmeng.common.bean.form.EnterExForm
import com.veldalin.lingmeng.common.bean.form.OperationForm
import com.veldalin.lingmeng.common.bean.form.RedPacketForm
import com.veldalin.lingmeng.common.bean.form.RequestFriendForm
import com.veldalin.lingmeng.common.bean.form.UserForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.ChatUserDbUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class ConversationViewModel : BaseViewModel() {

    /**
     * Heartbeat subscription, replaced on each startHeart call and disposed in onCleared.
     */
    private var heartDisposable: Disposable? = null
    private var countDownDisposable: Disposable? = null
    /**
     * Guards queryRedPacketInfo so that repeated taps send one request at a time; the final
     * callback resets it.
     */
    private var isRequesting: Boolean = false

    val mUserService = Requests.create(UserService::class.java)
    val userInfoData by lazy { MutableLiveData<ChatUser>() }
    val mineInfoData by lazy { MutableLiveData<ChatUser>() }
    /**
     * Holds messages oldest first and is mutated in place: older pages go in at index 0 and live
     * messages are appended, so observers learn of changes through messageChangeState.
     */
    val messageListData by lazy { MutableLiveData<MutableList<Message>>() }
    val messageChangeState by lazy { MutableLiveData<Boolean>() }
    val newMessageState by lazy { MutableLiveData<Boolean>() }
    val noMoreState by lazy { MutableLiveData<Boolean>() }

    val targetIdData by lazy { MutableLiveData<String>() }
    val openChatState by lazy { MutableLiveData<Boolean>() }
    val openListState by lazy { MutableLiveData<Boolean>() }

    val chatInfoBean by lazy { MutableLiveData<ChatInfoDetail>() }
    val getPMsgCount: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val dismissState by lazy { MutableLiveData<Boolean>() }
    val firstSuccessState by lazy { MutableLiveData<Boolean>() }
    val userInfoBean by lazy { MutableLiveData<ChatUser>() }
    val attentionState by lazy { MutableLiveData<Boolean>() }
    val clearMsgFlag by lazy { MutableLiveData<Boolean>() }
    val homePageFlag by lazy { MutableLiveData<Boolean>() }
    val attentionFlag by lazy { MutableLiveData<Boolean>() }
    val reportFlag by lazy { MutableLiveData<Boolean>() }

    val ownerIdBean by lazy { MutableLiveData<String>() }
    val enterBean by lazy { MutableLiveData<EnterChatRoomBean>() }
    val continuaSendCount by lazy { MutableLiveData<Int>() }
    val finishState by lazy { MutableLiveData<Boolean>() }
    val mTimeString by lazy { MutableLiveData<String>() }
    val noticeRefreshRedPacketItem by lazy { MutableLiveData<Boolean>() }


    val awardData by lazy { MutableLiveData<MsgAwardBean>() }
    val awardList by lazy { MutableLiveData<MsgAwardBean>() }
    val awardError by lazy { MutableLiveData<MsgAwardBean>() }
    val receiveData by lazy { MutableLiveData<MsgAwardBean>() }

    val randomProgramResult by lazy { MutableLiveData<Int>() }
    val showRedPacketDialog by lazy { MutableLiveData<MsgRedPacketInfo>() }

    val oneYuanInfo by lazy { MutableLiveData<OneYuanInfo>() }


    val useChatCardSuccess by lazy { MutableLiveData<Boolean>() }

    /**
     * Sent to enterChatRoom together with chatRoomId, which must be set before joining, sending a
     * heartbeat, leaving or sending a wish card.
     */
    var psdToChatroom: String? = null

    var needSendMsg: Boolean = false
    var chatRoomId = ""

    /**
     * 拉取指定id的会话消息
     */
    fun getMessageList(oldestId: Int = -1, first: Boolean = false) {
        // A first load clears the end-of-history flag so that paging works again after a reload.
        if (first) {
            noMoreState.value = false
        }
        // History is keyed by the mapped chat id; if the mapping yields null, nothing loads.
        val realChatId = RongCloudManager.getRealChatId(targetIdData.value, Conversation.ConversationType.PRIVATE) ?: return
        // Asks for a page of 20 messages starting from oldestId, whose default of -1 is passed
        // through unchanged.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, realChatId, oldestId, 20, object : RongIMClient.ResultCallback<MutableList<Message>>() {
            override fun onSuccess(messageList: MutableList<Message>?) {
                messageList ?: return
                // The page is reversed to run oldest to newest before it is prepended, which keeps
                // the whole list in chronological order.
                messageList.reverse()

                messageListData.value?.let {
                    it.addAll(0, messageList)
                    messageChangeState.postValue(true)
                } ?: let {
                    messageListData.value = messageList
                }

                // A short page means history is exhausted: 13 messages set noMoreState. If the
                // final page holds exactly 20, only the next empty request sets it.
                if (messageList.size < 20) {
                    noMoreState.postValue(true)
                }

                if (first) {
                    firstSuccessState.postValue(true)
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
            }

        })
    }

    /**
     * 请求个人资料
     */
    fun getUserFromNet(targetId: String) {
        // This is set before the request; the match below uses the mapped real user id to find
        // the peer in the response.
        targetIdData.value = targetId
        // toLong throws on an id that is not numeric; the catch lets the profile query below still
        // run.
        val realUserId: String = RongCloudManager.getRealUserId(targetId)
        try {
            queryChatInfo(realUserId.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Fetches the peer and the current user in one call with comma-joined ids and caches the
        // results in the local DB. Each returned user is then routed by id: the peer goes to
        // userInfoData, matched by the previous peer id or by realUserId, and the current user
        // goes to mineInfoData.
        handleResponse(mUserService.queryUserInfo(UserForm("$realUserId,${SessionUtils.getUserId()}")), makeSubscriber {
            ChatUserDbUtils.updateUser(it)
            it.forEach {
                if (it.userId == userInfoData.value?.userId || it.userId.toString() == realUserId) {
                    userInfoData.postValue(it)
                }
                if (it.userId == SessionUtils.getUserId().toLong()) {
                    mineInfoData.postValue(it)
                }
            }
        })
    }

    fun queryChatInfo(tId: Long) {
        handleResponse(mUserService.queryChatInfo(RequestFriendForm(tId)), makeSubscriber {
            // attentionState is the inverse of canFollow.
            attentionState.value = !it.canFollow
            chatInfoBean.postValue(it)
        })
    }

    /***
     * 自增消息
     */
    fun addMessage(message: Message) {
        // Appends at the newest end. If no history has loaded yet, the message is not kept, but it
        // is still marked and announced.
        messageListData.value?.add(message)
        messageChangeState.postValue(true)
        /**
         * 设置消息接收状态
         */
        RongIMClient.getInstance().setMessageReceivedStatus(message.messageId, Message.ReceivedStatus(1), null)
        // Sends the mapped user id, or an empty string when the mapping gives null.
        EventBus.getDefault().post(EventMessageBean(RongCloudManager.getRealUserId(message.targetId) ?: ""))
    }

    fun deleteSingleMessage(message: Message) {
        messageListData.value?.remove(message)
        messageChangeState.postValue(true)
    }

    /**
     * 查询私聊消息
     */
    fun queryRongPrivateCount() {
        RongCloudManager.queryPMessage { unreadCount ->
            getPMsgCount.postValue(unreadCount)
        }
    }

    /**
     * Ignores messages sent by the current user and any message that is not text or has no extra.
     * The JSON extra becomes a ChatUser for userInfoBean only when it differs from the user the
     * adapter already shows, and fields the extra lacks are filled with blanks or 0.
     */
    fun refreshUserByMessage(msg: Message, adapterUserInfo: ChatUser?) {
        if (RongCloudManager.getRealUserId(msg.senderUserId) == SessionUtils.getUserId().toString()) {
            return
        }
        val textMessage = msg.content
        if (textMessage is TextMessage) {
            textMessage.extra?.let {
                val userChatExtra = JsonUtil.deserializeAsObject<RoomUserChatExtra>(it, RoomUserChatExtra::class.java)
                if (isShowInfoSame(userChatExtra, adapterUserInfo)) {
                    return
                }
                userChatExtra?.let {
                    userInfoBean.value = ChatUser(headPic = it.headerUrl, nickname = it.nickname, userId = it.userId.toLong(), userLevel = it.userLevel, gender = "", anchorLevel = it.anchorLevel, mobile = "", bgPic = 0, identifier = "", royalLevel = it.royalLevel, nickcolor = it.nickcolor, nickcolorName = "", royalPic = it.royalPic, royalSmallPic = it.royalSmallPic)
                }
            }
        }
    }

    /**
     * True only when both sides are non-null and all seven displayed fields match, so a null
     * adapter user always causes a new post.
     */
    private fun isShowInfoSame(ruc: RoomUserChatExtra?, cu: ChatUser?): Boolean {
        return ruc != null && cu != null
                && ruc.headerUrl == cu.headPic
                && ruc.nickname == cu.nickname
                && ruc.userId.toLong() == cu.userId
                && ruc.userLevel == cu.userLevel
                && ruc.anchorLevel == cu.anchorLevel
                && ruc.royalLevel == cu.royalLevel
                && ruc.nickcolor == cu.nickcolor
    }

    fun joinChatRom() {
        // On success the room is stored, and its closeMillSeconds seeds the countdown before the
        // heartbeat starts. A ResponseError shows its business message and sets finishState.
        handleResponse(mUserService.enterChatRoom(EnterChatRoomForm(psdToChatroom, chatRoomId)), makeSubscriber<EnterChatRoomBean> {
            enterBean.value = it
            startCountDown(it.closeMillSeconds)
            startHeart()
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
                finishState.value = true
            }
        }.withSpecifiedCodes(503, 501))
    }

    private fun startHeart() {
        // Disposing the previous subscription keeps repeated joins from stacking heartbeats.
        heartDisposable?.let {
            it.dispose()
        }
        // The first tick comes after 60 seconds and later ticks every 60 seconds on the io
        // scheduler; each tick sends a heartbeat whose result goes unused.
        heartDisposable = Observable.interval(60, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe({
            heart()
        }, {
            it.printStackTrace()
        }, {})
    }


    /**
     * Ticks start at once and repeat every second on the main thread. Tick n gives mTime − n·1000
     * ms: with 5500, the ticks read 5500, 4500 … 500, then −500 on tick 6, which ends the
     * countdown. If mTime is already 0 or less, the first tick ends it.
     */
    fun startCountDown(mTime: Long) {
        countDownDisposable?.let {
            it.dispose()
        }

        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val surplusTime = mTime - it * 1000
                    // Writes the remaining time back into the room bean so that it stays current.
                    enterBean.value?.closeMillSeconds = surplusTime
                    // Integer division formats whole seconds, so 5500 ms shows as 5.
                    mTimeString.value = TimeUtils.countDownTimeFormatCahtRoom(surplusTime / 1000)
                    val state: Boolean? = enterBean.value?.openStatus
                    // At zero or below, the room is marked closed, ChatroomTimeOut is posted and
                    // the countdown disposes itself; while time remains, openStatus is kept true.
                    if (surplusTime <= 0) {
                        if (state == true) {
                            enterBean.value?.openStatus = false
                        }
                        EventBus.getDefault().post(ChatroomTimeOut())
                        countDownDisposable?.dispose()
                    } else {
                        if (state != true) {
                            enterBean.value?.openStatus = true
                        }
                    }
                }, {
                    it.printStackTrace()
                }, {})

    }

    fun leaveChatRoom() {
        // Passed to whatEver; no result reaches LiveData.
        whatEver(mUserService.leaveChatRoom(ChatRoomIdForm(chatRoomId)))
    }

    private fun heart() {
        whatEver(mUserService.chatRoomHeart(ChatRoomIdForm(chatRoomId)))
    }

    fun sendWishCard() {
        // The server's continueNum goes to continuaSendCount, and a ResponseError shows its
        // message.
        handleResponse(mUserService.sendWishCard(ChatRoomIdForm(chatRoomId)), makeSubscriber<ContinueBean> {
            continuaSendCount.value = it.continueNum
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.message)
            }
            it.printStackTrace()
        }.withSpecifiedCodes(501, 503))
    }

    fun receiveAward(msgId: Int, msgType: String) {
        // Type "4" claims a single award and stamps it with msgId and msgType; type "7" wraps the
        // pack's award list in a new bean. Any other type sends nothing, and errors from either
        // call go to awardError together with msgId.
        when (msgType) {
            "4" -> {
                handleResponse(mUserService.receiveAward(OperationForm(msgId = msgId)), makeSubscriber<MsgAwardBean> {
                    awardData.value = it.also {
                        it.msgId = msgId
                        it.msgType = msgType
                    }
                }.ifError {
                    awardError.value = MsgAwardBean(msgId = msgId, throwBean = it)
                }.withSpecifiedCodes(1053, 1054))
            }
            "7" -> {
                handleResponse(mUserService.receivePackAward(OperationForm(msgId = msgId)), makeSubscriber<ArrayList<MsgAwardBean>> { list ->
                    awardList.value = MsgAwardBean().also {
                        it.msgId = msgId
                        it.msgType = msgType
                        it.awardList = list
                    }
                }.ifError {
                    awardError.value = MsgAwardBean(msgId = msgId, throwBean = it)
                }.withSpecifiedCodes(1053, 1054))
            }
        }
    }

    /**
     *  msgType：3(文字) 4(任务奖励) 6（视频）7（红包抢夺）8（评估）
     */
    fun receive(msgId: Int, programId: Int? = null, isReceive: Boolean) {
        // A true isReceive records a program touch with programId and ignores the result;
        // otherwise a text touch is recorded and receiveData gets type "3".
        if (isReceive) {
            whatEver(mUserService.programTouch(OperationForm(msgId = msgId, programId = programId)))
        } else {
            handleResponse(mUserService.textTouch(OperationForm(msgId = msgId)), makeSubscriber<VoidResult> {
                receiveData.value = MsgAwardBean().also {
                    it.msgId = msgId
                    it.msgType = "3"
                }
            })
        }
    }

    fun receiveVideo(msgId: Int) {
        // On success, receiveData gets a bean with type "6" for this msgId.
        handleResponse(mUserService.videoView(OperationForm(msgId)), makeSubscriber<VoidResult> {
            receiveData.value = MsgAwardBean().also {
                it.msgId = msgId
                it.msgType = "6"
            }
        })
    }

    /**
     * 评估结果以msgId保存，其中的#替换为_
     */
    fun receiveEval(msgId: Int, evalValue: String) {
        // The evaluation is stored only after the server accepts it, read-modify-write on the
        // saved map, and receiveData then gets type "8".
        handleResponse(mUserService.eval(OperationForm(msgId = msgId, evalValue = evalValue)), makeSubscriber<VoidResult> {
            var evalResult = evalValue.replace("#", "_")
            SessionUtils.setMsgEstimateInfo(SessionUtils.getMsgEstimateInfo(), msgId.toString(), evalResult)
            receiveData.value = MsgAwardBean().also {
                it.msgId = msgId
                it.msgType = "8"
            }
        })
    }

    fun clearConversationMsg() {
        // Without a peer id nothing happens. On success the in-memory list is emptied and the
        // first page reloaded, which also resets noMoreState, and the event carries the raw
        // targetId, where addMessage sends the mapped one; errors are ignored.
        targetIdData.value?.let { targetId ->
            RongIMClient.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, RongCloudManager.getRealChatId(targetId, Conversation.ConversationType.PRIVATE), object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                    ToastUtils.show("消息记录已清空")
                    messageListData.value?.clear()
                    getMessageList(first = true)
                    EventBus.getDefault().post(EventMessageBean(targetId))

                }

                override fun onError(p0: RongIMClient.ErrorCode?) {

                }
            })
        }

    }

    /****获取随机播出节目 */
    fun queryRandomProgram() {
        handleResponse(mUserService.queryRandomProgram(), makeSubscriber<RandomProgramInfo> {
            // Only the programId of the random program is exposed.
            randomProgramResult.value = it.programId
        })
    }

    /****查询红包信息 */
    fun queryRedPacketInfo(redId: String, isReceived: Boolean) {
        if (isRequesting) return
        isRequesting = true
        // isReceived is copied onto the result before the dialog is shown. Only errors that are
        // not ResponseError show the network toast.
        handleResponse(Requests.create(LiveRoomService::class.java).queryRedPacketInfo(RedPacketForm(redId = redId)), makeSubscriber<MsgRedPacketInfo> {
            showRedPacketDialog.value = it.also {
                it.isReceived = isReceived
            }
        }.ifError {
            if (it !is ResponseError) {
                ToastUtils.show("网络出现了问题~")
            }
        }.withFinalCall {
            isRequesting = false
        })
    }

    /**
     * 查询首充特惠框
     */
    fun getFirstRecharge() {
        // Asks enterExt for type "FirstRecharge" and exposes only its firstRecharge part.
        handleResponse(Requests.create(LiveRoomService::class.java).enterExt(EnterExForm(type = "FirstRecharge")), makeSubscriber<EnterExt> {
            oneYuanInfo.value = it.firstRecharge
        })
    }

    /**
     * 保存当前聊天卡
     */
    fun saveUseMessageCard(userId: String) {
        // On success, sets the flag and posts RefreshChatCardEvent so other screens refresh.
        handleResponse(mUserService.saveUseMessageCard(DebrisForm(userId = userId)), makeSubscriber<VoidResult> {
            useChatCardSuccess.value = true
            EventBus.getDefault().post(RefreshChatCardEvent())
        })
    }


    /**
     * Stops both timers; clearing does not call leaveChatRoom.
     */
    override fun onCleared() {
        super.onCleared()
        heartDisposable?.dispose()
        countDownDisposable?.dispose()
    }


}
