/*
 * Hides the callback's view once the delay elapses, using INVISIBLE so the view keeps its layout
 * space.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import android.view.View

import io.reactivex.functions.Consumer

/**
 * Description: <延迟隐藏视图><br>
 */
internal class ZadanHideConsumer(private val callback: ZadanCallback) : Consumer<Long> {


    override fun accept(it: Long) {
        callback.view.visibility = View.INVISIBLE
    }


}
