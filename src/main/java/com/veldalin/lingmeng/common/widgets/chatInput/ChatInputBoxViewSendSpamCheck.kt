/*
 * Acts on the result of a spam check for an outgoing chat message. A pass notifies the send
 * listener and sends the text through RongCloudManager, with a callback that resets the input
 * afterwards. A local-only result inserts an unsent message straight into the conversation. An
 * alert shows an error toast, and a resend sends the rewritten content. The sendMessaging flag is
 * cleared directly on the paths that do not send, and by the send callbacks on those that do.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import android.os.SystemClock
import android.widget.EditText
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.TargetUserObj
import com.veldalin.lingmeng.common.bean.beans.ValidateSpamResult
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.utils.CheckOf163Utils
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.rong.imlib.model.Conversation
import kotlin.jvm.internal.Ref

internal class ChatInputBoxViewSendSpamCheck(val view: ChatInputBoxView,private val message: String, private val toUserId: Ref.ObjectRef<String>, private val targetUserObj: Ref.ObjectRef<TargetUserObj>) : (ValidateSpamResult) -> Unit {

    override fun invoke(result: ValidateSpamResult) {
        // Tags that travel with the message. ChatMode comes first when chat mode is on, and
        // Mystery is added for mystery senders only on the pass and local-only paths.
        val displayList = arrayListOf<String>()
        if (view.mChatMode) {
            displayList.add("ChatMode")
        }
        when (result.resultCode) {
            CheckOf163Utils.PASS -> {//NORMAL
                view.mSendSuccessListener?.sendSuccess()
                if(view.mystery){
                    displayList.add("Mystery")
                }
                RongCloudManager.send(false,message, toUserId.element, targetUserObj.element, displayList, ChatInputBoxViewSendCallback(this, result))
            }
            CheckOf163Utils.ONLY -> {//ONLY
                //不发送消息，直接显示
                if(view.mystery){
                    displayList.add("Mystery")
                }
                // By default the local message goes to the private conversation with the target
                // user. Public messages go instead to the program's chatroom, keyed by programId.
                var targetId = toUserId.element
                var conversationType = Conversation.ConversationType.PRIVATE
                if (view.textMessageType == MessageProcessor.TextMessageType.PUBLIC_MESSAGE) {
                    //本地创建彩色文字相关内容
                    view.listener?.colorfulTime(result.speakTtl)
                    targetId = view.programId.toString()
                    conversationType = Conversation.ConversationType.CHATROOM
                }

                view.findViewById<EditText>(R.id.chatInputText).setText("")
                // The moderated newContent is shown when present; otherwise the original text is
                // used.
                RongCloudManager.addUnRealMessage(result.newContent ?: message, view.textMessageType, displayList, targetId, conversationType)
                view.sendMessaging = false
                view.lastSendTime = SystemClock.elapsedRealtime()
            }
            CheckOf163Utils.ALERT -> {//ALERT
                ToastUtils.showErrorMessage("消息中含有敏感词汇，请重新输入")
                view.sendMessaging = false
            }
            CheckOf163Utils.RESEND -> {//RESEND
                // Rewritten content is sent when present; otherwise the sending flag is cleared.
                result.newContent?.let {newMsg->
                    RongCloudManager.send(false,newMsg,toUserId.element,targetUserObj.element,displayList, ChatInputBoxViewSendCallbackLambda(this, displayList, result))
                }
                // Without rewritten content nothing is sent, so no callback exists to clear the
                // flag.
                if (result.newContent == null) {
                    view.sendMessaging = false
                }

            }
            else -> {
                view.sendMessaging = false
            }
        }
    }

}
