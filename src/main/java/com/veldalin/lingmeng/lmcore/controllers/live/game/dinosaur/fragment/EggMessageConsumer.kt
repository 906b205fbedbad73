/*
 * Hands each parsed egg message to the dinosaur view model's egg LiveData.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import com.veldalin.lingmeng.common.bean.TplBean

import io.reactivex.functions.Consumer

/**
 * Description: <扭蛋消息处理><br>
 */
internal class EggMessageConsumer(private val observer: EggMessageObserver) :
    Consumer<TplBean> {

    override fun accept(it: TplBean?) {
        // Null items are dropped, and each message replaces the LiveData value as a one-item list.
        if (null != it)
            observer.fragment.playerDinosaurViewModel?.eggMessage?.value = arrayListOf(it)
    }


}
