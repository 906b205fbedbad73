/*
 * RxJava consumer that hands each message to RongCloudManager.onReceived, printing any Exception's
 * stack trace rather than rethrowing it.
 */
package com.veldalin.lingmeng.common.manager

import io.reactivex.functions.Consumer

object SwitchThreadConsumer : Consumer<io.rong.imlib.model.Message> {
    override fun accept(message: io.rong.imlib.model.Message) {
        try {
            RongCloudManager.onReceived(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
