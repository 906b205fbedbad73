/*
 * Completion callback for a resend of rewritten content. On success it forwards the check result's
 * callback payload to the service, then clears the input text, ends the sending flag and stamps
 * the last send time.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import android.os.SystemClock
import android.widget.EditText
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.bean.beans.ValidateSpamResult
import com.veldalin.lingmeng.common.bean.form.CallbackForm
import com.veldalin.lingmeng.common.suger.whatEver

internal class ChatInputBoxViewSendCallbackLambda(private val parent: ChatInputBoxViewSendSpamCheck, private val displayList: ArrayList<String>, private val result: ValidateSpamResult) :
        (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        if (it && !result.callbackType.isNullOrEmpty() && !result.callbackInitJson.isNullOrEmpty())
            parent.view.service.sendCallbackMsg(CallbackForm(result.callbackInitJson!!, result.callbackType!!)).whatEver()
        parent.view.findViewById<EditText>(R.id.chatInputText).setText("")
        parent.view.sendMessaging = false
        // The time comes from elapsedRealtime, a monotonic clock that wall-clock changes do not
        // affect.
        parent.view.lastSendTime = SystemClock.elapsedRealtime()
    }

}
