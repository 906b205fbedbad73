/*
 * Plays a list of template beans as danmu on the fragment. It fans each list out into single
 * items, turns each into a DanmuEvent on the main thread and hands it to DanmuPlayConsumer. The
 * pipeline is tied to the fragment's destroy event. After subscribing, it clears the view model's
 * value so the same list is not replayed.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.bean.TplBean
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class DanmuListObserver(val fragment: SnatchTreasureDialogFragment) : Observer<List<TplBean>> {
    override fun onChanged(t: List<TplBean>?) {
        // Clearing the value below dispatches null back to this observer, so this return has to
        // stay.
        t ?: return
        // The list is already captured here, so clearing the LiveData afterwards does not cut the
        // running stream short.
        Flowable.fromIterable(t)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(TplToDanmuEvent)
            .bindUntilEvent(fragment, FragmentEvent.DESTROY)
            .subscribe(DanmuPlayConsumer(this), StackTraceConsumer)
        //事件的清空

        fragment.mPlayerViewModel?.snatchTreasureDanMu?.value = null
    }
}
