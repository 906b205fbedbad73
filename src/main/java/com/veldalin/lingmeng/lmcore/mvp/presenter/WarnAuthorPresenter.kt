/*
 * Sends a warning message to a program's anchor from WarnAnthorFragment and reports the outcome
 * with a toast. The request is tied to the fragment's DESTROY_VIEW, so it stops once that view is
 * torn down. Only a successful response dismisses the fragment. On failure the fragment stays open
 * so the user can retry.
 */
package com.veldalin.lingmeng.lmcore.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.WarnAuthorForm
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.WarnAnthorFragment
import com.veldalin.lingmeng.lmcore.mvp.BaseOwnerPresenter
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

class WarnAuthorPresenter(val view: WarnAnthorFragment) : BaseOwnerPresenter(view as LifecycleOwner) {

    /**
     *@Description    警告主播
     **/
    fun warningAnchor(programId: Long, warnMsg: String) {
        val observable = Requests.create(ProgramService::class.java)
                .warningAnchor(WarnAuthorForm(programId, warnMsg))
                .bindUntilEvent(view, FragmentEvent.DESTROY_VIEW)
        // Success shows a toast and then dismisses the fragment. The ifError branch only shows a
        // toast.
        val subscriber = makeSubscriber<VoidResult> {
            ToastUtils.show("警告成功")
            view.dismiss()
        }.ifError {
            ToastUtils.show("警告失败，请稍后重试")
        }
        observable.handleResponse(subscriber)
    }
}
