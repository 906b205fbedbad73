/*
 * Relays LiveData values between two view models that are scoped to the activity and therefore
 * shared with its other components. Construction registers every observer at once, with the
 * activity as lifecycle owner. Base data and login state flow from the player model to the video
 * model, and the other five values flow back the other way.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.commonviewmodel.VideoViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class PlayerTransinformationManager(val act: PlayerActivity) {
    private val mPlayerViewModel = ViewModelProviders.of(act).get(PlayerViewModel::class.java)
    private val mVideoViewModel = ViewModelProviders.of(act).get(VideoViewModel::class.java)

    /**
     * Writes the id straight onto the shared VideoViewModel and keeps no copy in this manager.
     */
    fun setProgramId(pId: Int) {
        mVideoViewModel.programId = pId
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the two
     * view-model properties or it would reach them before they are set.
     */
    init {
        initTransinformation()
    }

    /**
     * Activity跟VideoFragment之间进行信息交互
     */
    private fun initTransinformation() {
        mPlayerViewModel.baseData.observe(act, Observer {
            mVideoViewModel.baseData.value = it
        })
        mPlayerViewModel.loginState_2.observe(act, Observer {
            mVideoViewModel.loginState.value = it
        })
        mVideoViewModel.checkoutRoom.observe(act, Observer {
            mPlayerViewModel.checkoutRoom.value = it
        })
        mVideoViewModel.loginSuccessData.observe(act, Observer {
            // Skips forwarding when the value equals what the player model already holds, which
            // avoids notifying player observers twice with the same login result.
            if (it == mPlayerViewModel.loginSuccessData.value)
                return@Observer
            mPlayerViewModel.loginSuccessData.value = it
        })
        mVideoViewModel.finishState.observe(act, Observer {
            mPlayerViewModel.finishState.value = it
        })
        mVideoViewModel.anchorProgramId.observe(act, Observer {
            mPlayerViewModel.anchorProgramId.value = it
        })
        mVideoViewModel.actionBeanData.observe(act, Observer {
            mPlayerViewModel.actionBeanData.value = it
        })
    }

}
