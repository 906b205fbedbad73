/*
 * Completion callback for a message sent after a passing spam check. If the send succeeded, it
 * reports the check result's callback payload to the live room service, then it resets the input
 * box's send state.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import android.os.SystemClock
import android.widget.EditText
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.bean.beans.ValidateSpamResult
import com.veldalin.lingmeng.common.bean.form.CallbackForm
import com.veldalin.lingmeng.common.suger.whatEver

internal class ChatInputBoxViewSendCallback(private val parent: ChatInputBoxViewSendSpamCheck, private val result: ValidateSpamResult) :
        (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        // Both callback fields must be non-empty for the report. A failed send or a missing
        // payload skips it, but the reset below still runs.
        if (it && !result.callbackType.isNullOrEmpty() && !result.callbackInitJson.isNullOrEmpty())
            parent.view.service.sendCallbackMsg(CallbackForm(result.callbackInitJson!!, result.callbackType!!)).whatEver()
        parent.view.findViewById<EditText>(R.id.chatInputText).setText("")
        parent.view.sendMessaging = false
        parent.view.lastSendTime = SystemClock.elapsedRealtime()
    }

}
