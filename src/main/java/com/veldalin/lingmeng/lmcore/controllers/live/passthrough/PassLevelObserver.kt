/*
 * Reacts to pass-level updates. For a passed level, it refreshes gifts and reloads level info when
 * userSetLevel is -1, then requests anchor pass info. For an unpassed level, it refreshes gifts
 * and pass info. Afterwards it writes null to the player view model's passLevelNeedRefresh to mark
 * the update as handled.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.bean.beans.PassLevelBean
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.lmcore.R

/**
 *
 * @Description 关卡等级变化
 */
internal class PassLevelObserver(private val fragment: PassThroughFragment) : Observer<PassLevelBean?> {
    override fun onChanged(value: PassLevelBean?) {
        // A null value is ignored, so the null written back at the end causes no further work
        // here.
        value?.let {
            if (it.pass) {
                //当前已经通过
                if (fragment.userSetLevel == -1) {
                    //当前在最新的通行证界面
                    //直接进入下一级，刷新流程
                    fragment.refreshGiftsFromPush(it)
                    fragment.view!!.findViewById<LinearLayout>(R.id.pass_main_layout).postDelayed({
                        // The reload waits 100 ms and is skipped if the fragment has dropped below
                        // STARTED by then.
                        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            fragment.mViewModel.getLevelPassInfo(null, fragment.programId)
                        }
                    }, 100L)
                }

                // Runs for every passed level, whatever userSetLevel is.
                fragment.mViewModel.getAnchorPassInfo(LiveForm(fragment.programId))
            } else {
                //当前未通过
                fragment.refreshGiftsFromPush(it)
                fragment.mViewModel.getPassInfoRefresh(LiveForm(fragment.programId))
            }
            //已处理，取消
            fragment.playerViewModel?.passLevelNeedRefresh?.value = null
        }
    }
}
