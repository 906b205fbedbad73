/*
 * RxJava consumer that hides the given Group whenever it receives a value. The Long value itself
 * is not read.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import androidx.constraintlayout.widget.Group

import com.veldalin.lingmeng.common.suger.hide

import io.reactivex.functions.Consumer

internal class MoreViewBubbleHider(private val rootView: Group) : Consumer<Long> {
    override fun accept(l: Long?) {
        rootView.hide()
    }
}
