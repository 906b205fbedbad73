/*
 * Closes the inline chat input. It dismisses the emoji panel and keyboard, hides the input box,
 * turns the chat view state off and restores the public message list.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.widgets.chatInput.ChatInputBoxView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView

internal class HideHeaderCallback(val manager: PlayerViewManager) : () -> Unit {
    override fun invoke() {
        val chatInputView = manager.context.findViewById<ChatInputBoxView>(R.id.chatInputView)
        val publicMessageView = manager.context.findViewById<PublicChatMessageView>(R.id.publicMessageView)
        chatInputView.hideEmojiViewAndKeyboard()
        //隐藏聊天输入框
        chatInputView.hide()
        //显示tool
        manager.switchChatViewVisible(false)
        // Skipped when the manager flags that the public message view is not needed.
        if (!manager.noNeedPublicView)
            publicMessageView.show()
    }
}
