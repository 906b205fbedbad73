package com.veldalin.lingmeng.common.manager

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.RoomUserChatExtra
import com.veldalin.lingmeng.common.bean.beans.TargetUserObj
import com.veldalin.lingmeng.common.bean.beans.message.CustomMessage
import com.veldalin.lingmeng.common.bean.beans.message.CustomSimulateMessage
import com.veldalin.lingmeng.common.bean.beans.message.MessageActionBean
import com.veldalin.lingmeng.common.bean.events.RongConnectEvent
import com.veldalin.lingmeng.common.bean.events.TickOutEvent
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ULog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import java.util.logging.Logger

/**
 * The app's IM (RongCloud) client: connecting with the session's IM token, the chat rooms joined,
 * sending text, custom and local-only messages, and handing every message received or sent to
 * MessageProcessor on the main thread.
 *
 * IM ids are the app's ids with a "U" in front (getRealChatId); getRealUserId takes it off.
 */
object RongCloudManager {

    const val RONG_CONNECTED = "RONG_CONNECTED"

    private const val ID_PREFIX = "U"

    val logger: Logger = ULog.getLogger("RongCloudManager")

    /**
     * The type of the room whose messages are shown; "" out of any room.
     */
    var mRoomType: String = ""

    /**
     * The sender's card that goes with each message (TextMessage.extra).
     */
    private var curUserInfo: RoomUserChatExtra? = null

    /**
     * Whether the chat room's messages are being shown (startMessageConsumerWithCurrentUserObj).
     */
    private var consuming = false

    private val chatRooms = LinkedHashSet<String>()

    init {
        // Only messages from others: a message this client sends reaches the screens through
        // switchThread once it is sent.
        RongIMClient.setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener { message, _ ->
            if (message.messageDirection != Message.MessageDirection.SEND) switchThread(message)
            true
        })
        // Signed in on another device: the main screen signs out and tells the user (TickOutEvent).
        RongIMClient.setConnectionStatusListener(RongIMClient.ConnectionStatusListener { status ->
            if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)
                EventBus.getDefault().post(TickOutEvent(status.name))
        })
    }

    fun getRealChatId(id: String?, type: Conversation.ConversationType): String? = when {
        id.isNullOrEmpty() -> null
        id.startsWith(ID_PREFIX) -> id
        else -> ID_PREFIX + id
    }

    fun getRealUserId(imId: String?): String = imId?.removePrefix(ID_PREFIX) ?: ""

    fun getCurUserInfo(): RoomUserChatExtra? = curUserInfo

    fun resetUserInfoData(userInfo: RoomUserChatExtra) {
        curUserInfo = userInfo
    }

    fun startMessageConsumerWithCurrentUserObj(userInfo: RoomUserChatExtra) {
        curUserInfo = userInfo
        consuming = true
    }

    fun destoryMessageConsumer() {
        consuming = false
    }

    /**
     * Connects with the session's IM token and reports it with RongConnectEvent(RONG_CONNECTED).
     * [isFirstConnect] and [needCompose] only tell the log who asked.
     */
    fun connectRongCloudServerWithComplete(isFirstConnect: Boolean = false, needCompose: Boolean = false) {
        val token = SessionUtils.getRongImToken()
        logger.info("连接融云 isFirstConnect=$isFirstConnect needCompose=$needCompose")
        if (token.isEmpty()) return
        RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String?) {
                logger.info("融云连接成功 ${getRealUserId(userId)}")
                EventBus.getDefault().post(RongConnectEvent(RONG_CONNECTED))
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                handleErrorCode(errorCode, "connect")
            }

            override fun onTokenIncorrect() {
                handleErrorCode(RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR, "connect")
            }
        })
    }

    /**
     * Joins a chat room (its app id); public messages of the chat room input go there.
     */
    fun joinChatRoom(chatRoomId: String, historyCount: Int, callback: RongIMClient.OperationCallback) {
        val imId = getRealChatId(chatRoomId, Conversation.ConversationType.CHATROOM) ?: return
        RongIMClient.getInstance().joinChatRoom(imId, historyCount, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                chatRooms.add(imId)
                callback.onSuccess()
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                handleErrorCode(errorCode, "joinChatRoom")
                callback.onError(errorCode)
            }
        })
    }

    /**
     * Leaves every chat room joined; [clearRoomType] also forgets the room type.
     */
    fun quitAllChatRoom(clearRoomType: Boolean) {
        chatRooms.forEach { RongIMClient.getInstance().quitChatRoom(it, null) }
        chatRooms.clear()
        if (clearRoomType) mRoomType = ""
    }

    fun logout(callback: () -> Unit = {}) {
        quitAllChatRoom(true)
        consuming = false
        curUserInfo = null
        RongIMClient.getInstance().logout()
        AndroidSchedulers.mainThread().scheduleDirect { callback() }
    }

    /**
     * The unread count of the private conversations.
     */
    fun queryPMessage(callback: (Int) -> Unit) {
        RongIMClient.getInstance().getUnreadCount(object : RongIMClient.ResultCallback<Int>() {
            override fun onSuccess(count: Int?) {
                callback(count ?: 0)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                callback(0)
            }
        }, Conversation.ConversationType.PRIVATE)
    }

    private fun textContent(text: String, targetUserObj: TargetUserObj?, displayList: List<String>?): TextMessage {
        val content = TextMessage.obtain(text)
        // A copy of the card, so the one kept here never carries a message's target.
        val extra = curUserInfo?.let {
            JsonUtil.deserializeAsObject<RoomUserChatExtra>(JsonUtil.seriazileAsString(it), RoomUserChatExtra::class.java)
        } ?: RoomUserChatExtra(userId = SessionUtils.getUserId())
        extra.senderId = SessionUtils.getUserId().toString()
        extra.targetUserObj = targetUserObj
        extra.displayType = displayList?.toMutableList()
        content.extra = JsonUtil.seriazileAsString(extra)
        return content
    }

    /**
     * Sends a text: privately to [toUserId] when there is one, else to the chat room joined.
     * A private message that fails stays in the conversation (to be sent again); a room message
     * that fails is dropped.
     */
    fun send(
        isChatRoom: Boolean,
        message: String,
        toUserId: String? = null,
        targetUserObj: TargetUserObj? = null,
        displayList: List<String>? = null,
        callback: (Boolean) -> Unit = SendNoOpCallback
    ) {
        val content = textContent(message, targetUserObj, displayList)
        if (!toUserId.isNullOrEmpty()) {
            val targetId = getRealChatId(toUserId, Conversation.ConversationType.PRIVATE)
            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, content, null, null,
                SwitchThenNotifySendCallback(callback))
            return
        }
        val room = chatRooms.lastOrNull()
        if (room == null) {
            logger.info("未加入聊天室 isChatRoom=$isChatRoom")
            callback(false)
            return
        }
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, room, content, null, null,
            NotifyThenSwitchSendCallback(callback))
    }

    /**
     * Sends a failed private message again, to [targetId].
     */
    fun send(message: Message, targetId: String, callback: (Boolean) -> Unit) {
        val again = Message.obtain(getRealChatId(targetId, Conversation.ConversationType.PRIVATE), message.conversationType, message.content)
        RongIMClient.getInstance().sendMessage(again, null, null, SwitchThenNotifySendCallback(callback))
    }

    fun sendCustomMessage(
        targetId: String,
        pushContent: String?,
        type: Conversation.ConversationType,
        pushData: String,
        bean: MessageActionBean,
        callback: (Boolean, Message) -> Unit = CustomMessageNoOpCallback
    ) {
        val content = CustomMessage.obtain()
        content.msyType = bean.msyType
        content.context = JsonUtil.seriazileAsString(bean)
        content.extra = curUserInfo?.let { JsonUtil.seriazileAsString(it) }
        val message = Message.obtain(getRealChatId(targetId, type), type, content)
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, SendCustomMessageCallback(callback))
    }

    /**
     * Shows a text in the conversation as this user's without sending it.
     */
    fun addUnRealMessage(
        message: String,
        type: MessageProcessor.TextMessageType,
        displayList: List<String>? = null,
        targetId: String,
        conversationType: Conversation.ConversationType
    ) {
        logger.info("本地消息 $type")
        RongIMClient.getInstance().insertOutgoingMessage(conversationType, getRealChatId(targetId, conversationType),
            Message.SentStatus.SENT, textContent(message, null, displayList), System.currentTimeMillis(),
            SimulateMessageResultCallback(conversationType))
    }

    /**
     * Puts a message of the app's own making (e.g. a guide) into the conversation as received
     * from [senderId].
     */
    fun sendSimulateMessage(
        targetId: String,
        senderId: String,
        receivedStatus: Message.ReceivedStatus?,
        type: Conversation.ConversationType,
        simulateType: String,
        data: Any
    ) {
        val content = CustomSimulateMessage(simulateType, JsonUtil.seriazileAsString(data))
        RongIMClient.getInstance().insertIncomingMessage(type, getRealChatId(targetId, type), getRealChatId(senderId, type),
            receivedStatus, content, System.currentTimeMillis(), SimulateMessageResultCallback(type))
    }

    /**
     * Hands the message to the screens on the main thread.
     */
    fun switchThread(message: Message) {
        Observable.just(message).observeOn(AndroidSchedulers.mainThread()).subscribe(SwitchThreadConsumer)
    }

    fun onReceived(message: Message) {
        if (message.conversationType == Conversation.ConversationType.CHATROOM && !consuming) return
        MessageProcessor.dispatch(message)
    }

    fun handleErrorCode(errorCode: RongIMClient.ErrorCode?, tag: String) {
        logger.info("融云 $tag 出错: ${errorCode?.value} ${errorCode?.message}")
        if (errorCode == RongIMClient.ErrorCode.IPC_DISCONNECT && SessionUtils.getRongImToken().isNotEmpty()) {
            connectRongCloudServerWithComplete()
        }
    }
}
