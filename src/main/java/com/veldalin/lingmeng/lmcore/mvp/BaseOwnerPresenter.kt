/*
 * A presenter that observes the lifecycle of the LifecycleOwner passed to its constructor. It
 * records the latest create, resume or destroy event in currentLife. On destroy it cancels all
 * requests and then detaches itself.
 */
package com.veldalin.lingmeng.lmcore.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

open class BaseOwnerPresenter(private val mView: LifecycleOwner) : BasePresenter() {

    override fun getRequestCallerId(): String {
        return this.getUUID()
    }

    var currentLife: Lifecycle.Event

    init {
        mView.getLifecycle().addObserver(this)
        // ON_ANY means that none of the three tracked events has been recorded. Pause, stop and
        // start never change this value.
        currentLife = Lifecycle.Event.ON_ANY
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreateEvent() {
        uLog.info("onCreateEvent------------------ ")
        currentLife = Lifecycle.Event.ON_CREATE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        uLog.info("onResumeEvent------------------ ")
        currentLife = Lifecycle.Event.ON_RESUME
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyEvent() {
        uLog.info("onDestroyEvent------------------ ")
        currentLife = Lifecycle.Event.ON_DESTROY
        //关闭
        cancelAllRequest()
        // Removing the observer after cancelling means the owner stops calling into this
        // presenter.
        mView.getLifecycle().removeObserver(this)
    }
}
