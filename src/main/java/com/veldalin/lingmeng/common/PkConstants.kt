/*
 * String states for the PK help button: counting down, disabled, or waiting to send.
 */
package com.veldalin.lingmeng.common

object PkConstants {
    /*** 助力，倒计时中*/
    const val SPONSOR_HELP_COUNTDOWN = "HelpCountDown"
    /*** 助力，不可点击*/
    const val SPONSOR_HELP_NONE = "HelpNone"
    /*** 助力，等待发送中*/
    const val SPONSOR_HELP_WAIT_SEND = "HelpWaitSend"

}
