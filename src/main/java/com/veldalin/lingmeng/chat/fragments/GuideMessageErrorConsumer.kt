/*
 * RxJava error Consumer that receives a Throwable and does nothing with it.
 */
package com.veldalin.lingmeng.chat.fragments

import io.reactivex.functions.Consumer

internal object GuideMessageErrorConsumer : Consumer<Throwable>{

    override fun accept(it: Throwable?) {
    }
}
