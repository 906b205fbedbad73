/*
 * Parses each batch of raw egg message strings into TplBean items and feeds them to
 * EggMessageConsumer one at a time. Parsing runs on an IO thread and delivery runs on the main
 * thread, until the fragment is destroyed.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import androidx.lifecycle.Observer

import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description: <恐龙岛扭蛋消息观察者><br>
 */
internal class EggMessageObserver(val fragment: DinosaurFragment) : Observer<List<String>> {

    override fun onChanged(messagesStr: List<String>?) {
        if (null != messagesStr) {
            // A parse error goes to EggMessageErrorConsumer and ends the stream, so the batch's
            // later strings are skipped.
            Observable.fromIterable(messagesStr)
                .map(ProgramMessageParser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(fragment, FragmentEvent.DESTROY)
                .subscribe(EggMessageConsumer(this), EggMessageErrorConsumer)
        }
    }


}
