/*
 * Opens the private chat dialog for the action's user. OpenPrivateDialogAction passes it to
 * showPrivateChatAlert.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.lmcore.controllers.live.player.PrivateFragment

internal class PrivateDialogOpener(private val action: OpenPrivateDialogAction) : () -> Unit {
    override fun invoke() {
        //横屏的情况下，要收小屏看主播
        if (action.manager.mConfigViewModel.horizonState.value == true) {
            action.manager.viewModel.actionBeanData.value =
                BottomActionBean("SWITCH_SCREEN", "SP")
        }
        // A positive userId loads that user and opens the chat view directly. Zero or a negative
        // value opens the conversation list instead. If conversationViewModel is null, these steps
        // are skipped, but the dialog still opens.
        if (action.userId > 0) {
            action.manager.conversationViewModel?.getUserFromNet(action.userId.toString())
            action.manager.conversationViewModel?.openChatState?.value = true
        } else
            action.manager.conversationViewModel?.openListState?.value = true
        action.manager.mDialogManager.openDialog(PrivateFragment::class.java)
    }
}
