/*
 * Handles the PK result message by moving the fragment's view models into the post-PK state. It
 * dismisses any open prop notice dialog and starts a 1.5 s timer that later asks the guess view
 * model to refresh. It sets pkState to 2, shows the result only when a detail list is present,
 * resets the rank dialog, and starts the anchor's PK timer and bubble. It stores the punishment
 * name, close time and a cleared sponsor notice. The LiveData value writes mean process must run
 * on the main thread.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.PKResultEvent
import com.veldalin.lingmeng.common.bean.beans.PkSponsorInfo
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.live.pk.PkMicView
import com.veldalin.lingmeng.lmcore.controllers.live.pk.PkRankMainDialogFragment
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class PkResultProcessor(val fragment: AnimationFragment) : MessageProcessor.PKResultMessageProcess {
    override fun process(data: PKResultEvent) {
        data.also {
            fragment.mPKPropNotifyDialog?.also {
                it.dismiss()
            }

            // The timer emits on RxJava's computation scheduler, so RegreshStateConsumer uses
            // postValue. Binding to DESTROY drops the callback if the fragment is destroyed first.
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .bindUntilEvent(fragment, FragmentEvent.DESTROY)
                    .subscribe(RegreshStateConsumer(this), printStackTrace)
            fragment.PKViewModel.pkState.value = 2
            if (it.detailList != null) {
                fragment.showPKResult(it)
            }

            fragment.playerViewModel?.also {
                it.resetDialog?.value = PkRankMainDialogFragment::class.java
                // return@also only leaves this lambda, so every step below still runs.
                return@also
            }
            fragment.playerViewModel?.also {
                if (it.isAnchor) {
                    //主播显示pk气泡
                    fragment.connectMicroViewModel?.also {
                        it.startPKTimer(data.closeTime)
                    }

                    fragment.playerViewModel?.also {
                        it.showPkBubbleView?.value = data.closeTime
                    }
                }
                return@also
            }
            if (data.pkType == BusiConstant.PKType.Stage) {
                //闯关pk，切换到惩罚阶段
                fragment.pkMainViewModel.currentState.value = "Rank_Punishment"
            }

            fragment.PKViewModel.pkPunishName = it.pkPunishName


            fragment.PKViewModel.showDisconnectPkTime.value = data.closeTime
            fragment.PKViewModel.pkSponsorMsgNotice.value = PkSponsorInfo().apply {
                pkHelpStatus = "HelpNone"
            }

            // view!! throws if the fragment's view is gone, so this message must arrive while the
            // view exists.
            fragment.view!!.findViewById<PkMicView>(R.id.pkMicView).hidePkPropsData2()
        }
    }
}
