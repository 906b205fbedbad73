/*
 * Shows a small, non-cancelable reward notice naming the completed task and its award, then closes
 * itself after three seconds. newInstance stores the award info as a Serializable argument, and
 * initViews reads it back. The countdown is held in mDisposable so that a restarted countdown
 * replaces the old one, and onDestroyView stops it before the view goes away. Touches outside the
 * box pass through to the window underneath.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskAwardInfo
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 粉丝团V3任务奖励领取弹框
 */
class FansV3TaskAwardDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(info: FansGroupV3TaskAwardInfo): FansV3TaskAwardDialogFragment {
            val args = Bundle()
            // The bean is stored under the BEAN key, which is the same key initViews reads back,
            // so both sides must change together.
            args.putSerializable(IntentParamKey.BEAN.name, info)
            val fragment = FansV3TaskAwardDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_fans_v3_task_award
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps cannot close the box; only the timer closes it.
        this.isCancelable = false
        setDialogParams(0, 0, DensityUtils.dp2px(270f), ViewGroup.LayoutParams.WRAP_CONTENT)
        //弹框外的触摸事件传给下层窗口
        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    }

    override fun initViews() {
        val info = arguments?.getSerializable(IntentParamKey.BEAN.name) as? FansGroupV3TaskAwardInfo
        // If the argument is missing or of another type, the text views keep their layout
        // defaults, but the countdown still runs.
        if (info != null) {
            requireView().findViewById<TextView>(R.id.tv_tips).text = "完成【${info.taskName}】，获得奖励"
            requireView().findViewById<TextView>(R.id.tv_content).text = info.awardName
        }

        startCountdown()
    }

    private fun startCountdown() {
        // Disposing any earlier timer first means a repeated call restarts the three seconds
        // instead of scheduling a second dismiss.
        mDisposable?.dispose()
        mDisposable = Observable.timer(3L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mDisposable?.dispose()
                this.dismiss()
            }, {
                it.printStackTrace()
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending timer so that dismiss is not called after the view has been torn down.
        mDisposable?.dispose()
    }
}
