/*
 * Shows a brief dialog after a follow that lets the viewer toggle live-start notifications, and
 * closes itself 4000 ms after opening or after the latest tap. A tap sends pushState and the
 * program id from the activity-scoped PlayerViewModel to NotifyViewModel. The result returns
 * through pushChange, which updates pushState, the icon and a toast. initViews calls initViewModel
 * before wiring the click, and reCoverView calls it again.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.initiative

import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.ToastHelper
import com.veldalin.lingmeng.lmcore.viewmodel.NotifyViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 关注成功弹出页面
 */
class FollowSuccessFragment:AbstractLiveFragment(){

    /**
     * Scoped to the activity, so it shares the program id with the player screen.
     */
    private var playerViewModel: PlayerViewModel? = null
    private var mNotifyViewModel: NotifyViewModel? = null
    /**
     * Holds the last state reported by pushChange and stays false until the first report arrives.
     */
    private var pushState = false
    /**
     * Holds the pending auto-dismiss timer, which each delayDismiss call replaces.
     */
    private var dispose: Disposable? = null

    companion object {
        fun newInstance(): FollowSuccessFragment {
            return FollowSuccessFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_follow_success

    override fun setWindowConfig() {
        customDialogSize(48, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Clearing the dim flag keeps the player behind the dialog undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(com.veldalin.lingmeng.common.R.style.dialog_top_top_style)
    }

    override fun initViews() {
        initViewModel()
        val open = requireView().findViewById<ImageView>(R.id.open_notify)
        open.onClickNew {
            // With no program id the handler returns early, so nothing is sent and the countdown
            // is not restarted.
            mNotifyViewModel?.changeFollowPush(pushState, playerViewModel?.programId ?: return@onClickNew)
            delayDismiss()
        }
        delayDismiss()
    }

    /**
     * 延时关闭
     */
    fun delayDismiss() {
        // Cancelling the old timer first means only the latest one dismisses, so each tap restarts
        // the full 4000 ms countdown.
        dispose?.dispose()
        // Observable.timer emits on a background scheduler; observeOn moves dismiss onto the main
        // thread, where UI calls must run.
        dispose = Observable.timer(4000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dismiss()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a pending timer from calling dismiss on a destroyed fragment.
        dispose?.dispose()
    }

    override fun reCoverView() {
        super.reCoverView()
        initViewModel()
    }

    private fun initViewModel() {
        // With no activity nothing is bound, the view models stay null and taps do nothing.
        activity?.let {
            playerViewModel =
                    ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            mNotifyViewModel = ViewModelProviders.of(this).get(NotifyViewModel::class.java)
            // The fragment is the lifecycle owner, so updates stop once it is destroyed; only the
            // second value of each pair is used.
            mNotifyViewModel?.pushChange?.observe(this, Observer {
                it?.let {
                    pushState = it.second
                    if (it.second) {
                        ToastHelper.showLong(context, "开播提醒已开启")
                        val open = requireView().findViewById<ImageView>(R.id.open_notify)
                        open.setImageResource(R.mipmap.icon_notify_open)
                    } else {
                        ToastHelper.showLong(context, "开播提醒已关闭")
                        val open = requireView().findViewById<ImageView>(R.id.open_notify)
                        open.setImageResource(R.mipmap.icon_notify_close)
                    }
                }
            })
        }
    }
}
