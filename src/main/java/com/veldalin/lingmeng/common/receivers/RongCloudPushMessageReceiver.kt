/*
 * Subclasses the RongCloud push receiver so that both notification callbacks return false without
 * reading the context, push type or message.
 */
package com.veldalin.lingmeng.common.receivers

import android.content.Context

import io.rong.push.PushType
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage

class RongCloudPushMessageReceiver : PushMessageReceiver(){

    override fun onNotificationMessageArrived(context: Context?, pushType: PushType?, message: PushNotificationMessage?): Boolean {
        return false
    }

    override fun onNotificationMessageClicked(context: Context?, pushType: PushType?, message: PushNotificationMessage?): Boolean {
        return false
    }

}
