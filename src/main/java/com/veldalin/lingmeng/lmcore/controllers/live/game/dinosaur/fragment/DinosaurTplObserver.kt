/*
 * Each list update starts a new stream. It turns the non-null TplBean items into DanmuEvent
 * objects and feeds them to DinosaurTplSubscriber until the fragment is destroyed.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.bean.TplBean
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DinosaurTplObserver(val fragment: DinosaurFragment) : Observer<List<TplBean?>> {

    override fun onChanged(list: List<TplBean?>?) {
        list?.also {
            // subscribeOn only moves emission to the IO pool; since map follows observeOn, mapping
            // runs on the main thread.
            Flowable.fromIterable(it.filterNotNull())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(DinosaurTplToDanmuMapper)
                    .bindUntilEvent(fragment, FragmentEvent.DESTROY)
                    .subscribe(DinosaurTplSubscriber(this), DinosaurTplErrorConsumer)
        }
    }
}
