/*
 * Runs after the header has been hidden. It shows the inline chat input with the text chosen by
 * ChatInputBoxOpener, then raises the keyboard.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.widgets.chatInput.ChatInputBoxView
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView

internal class ChatInputHeaderCallback(
    private val opener: ChatInputBoxOpener,
    private val chatInputView: ChatInputBoxView,
    private val publicMessageView: PublicChatMessageView,
    private val defaultContent: String
) : () -> Unit {
    override fun invoke() {
        chatInputView.isAnchor = opener.manager.isAnchorSelf()
        // The public message list is shown unless the manager flags that it is not needed.
        if (!opener.manager.noNeedPublicView)
            publicMessageView.show()
        chatInputView.show()
        opener.manager.switchChatViewVisible(true)
        chatInputView.setDefauleContent(defaultContent)
        chatInputView.showKeyboard()
    }
}
