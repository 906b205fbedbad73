/*
 * Reacts to changes in a LiveData list of raw barrage strings. An empty list hides the attack
 * scroll view. A non-empty list shows that view and parses the strings off the main thread with
 * TplListMapper. TplListConsumer then gets the result on the main thread. After every non-null
 * change, it clears the view model's barrages value.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.widget.HorizontalScrollView

// java: Observer<List<String>>
class BarrageListObserver(
        val fragment: PlanetFragment
)
    : Observer<List<String>>
{

    override fun onChanged(list: List<String>?) {
        // A null arrives when barrages is cleared below, so returning here ends the cycle that the
        // reset starts.
        if (list == null) {
            return
        }

        if (list.isEmpty()) {
            fragment.requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).hide()
        } else {
            fragment.requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).show()
            // Parsing runs on the computation scheduler and delivery on the main thread. The chain
            // is disposed at the fragment's DESTROY event, so a result still in flight is dropped
            // instead of touching a destroyed view.
            Observable.just(list)
                .map(TplListMapper)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(fragment, FragmentEvent.DESTROY)
                .subscribe(
                    TplListConsumer(this),
                    BarrageErrorPrinter
                )
        }
        // Clearing the value means an observer that registers again does not get the same list a
        // second time. The synchronous null dispatch this causes stops at the null check above.
        fragment.mPlanetViewModel?.barrages?.value = null
    }
}
