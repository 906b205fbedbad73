/*
 * After the smash animation reports that it played, waits 100 ms and then hides the given view
 * through ZadanHideConsumer.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import android.view.View

import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * Description: <砸蛋动画回调, 播放完成后延迟隐藏视图><br>
 */
internal class ZadanCallback(private val fragment: DinosaurFragment, val view: View) : (Boolean) -> Unit {


    override fun invoke(played: Boolean) {
        if (played) {
            // Binding to DESTROY means that if the fragment is destroyed within the 100 ms, the
            // view is never hidden.
            Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(fragment, FragmentEvent.DESTROY)
                .subscribe(ZadanHideConsumer(this))
        }
    }


}
