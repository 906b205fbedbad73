/*
 * String codes for push notification settings, each equal to its constant name.
 */
package com.veldalin.lingmeng.common

object PushSetCode {

    const val LivingNotify = "LivingNotify"
    const val CommentMsg = "CommentMsg"
    const val PraiseMsg = "PraiseMsg"
    const val FriendMsg = "FriendMsg"
    const val ActivityMsg = "ActivityMsg"

}
