/*
 * Opens the chat input once room data arrives. It picks the prefilled text, then either opens an
 * input dialog or hides the header and lets ChatInputHeaderCallback show the inline box. The
 * opener passes itself to that callback so the callback can use the same manager.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.widgets.chatInput.ChatInputBoxView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView

internal class ChatInputBoxOpener(val manager: PlayerViewManager, private val innerActionType: String, private val defaultContent: String) : (UserEnterRoomRespDto) -> Unit {
    override fun invoke(it: UserEnterRoomRespDto) {
        val publicMessageView = manager.context.findViewById<PublicChatMessageView>(R.id.publicMessageView)
        val chatInputView = manager.context.findViewById<ChatInputBoxView>(R.id.chatInputView)
        chatInputView.textMessageType = MessageProcessor.TextMessageType.PUBLIC_MESSAGE
        // With SEND_MESSAGE the default text is used as is. Otherwise a non-empty name becomes a
        // mention, so "Tom" gives "@Tom ", and empty text stays empty.
        val content = if (innerActionType == "SEND_MESSAGE") {
            defaultContent
        } else {
            if (defaultContent.isNotEmpty()) "@$defaultContent " else ""
        }
        // The dialog path runs only when horizonState is true and the viewer is not the anchor. A
        // null state counts as false.
        if (manager.mConfigViewModel.horizonState.value == true && !manager.isAnchorSelf())
            manager.mDialogManager.openInputDialog(content)
        else
            manager.hideHeaderForAnimation(ChatInputHeaderCallback(this, chatInputView, publicMessageView, content))
    }
}
