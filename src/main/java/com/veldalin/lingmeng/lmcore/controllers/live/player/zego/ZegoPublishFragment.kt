/*
 * Runs the anchor's pre-broadcast screen through four view models. A true join flag joins the
 * programme's chat room, and the join answer marks the anchor as logged in. A start result either
 * passes the room data to the shared player model and finishes publishing, or resets to the
 * pre-broadcast actions. Each setting picked on the panel is stored in the publish model and, for
 * camera, flash and sound, also pushed to the activity-scoped room model.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.zego

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.common.base.BasePublishFragment
import com.veldalin.lingmeng.common.constant.ARouterConstant
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * 主播的推流层：开播前的预览和操作（翻转、设置、关闭、开播）。点开播先进入自己房间的聊天室，倒计时后开播，
 * 开播返回的房间数据交给直播间；推流设置面板的操作交给推流。
 *
 * Stand-in for the video engine's camera and stream (the Zego SDK is not rebuilt): the camera shows
 * nothing and nothing is pushed; the engine's settings (camera, mirror, flash, sound) are only kept.
 */
@Route(path = ARouterConstant.ZEGO_PUBLISH_FRAGMENT)
class ZegoPublishFragment : BasePublishFragment() {

    override fun initViewModel() {
        super.initViewModel()
        // Scoped to the activity, so the room screen sees the rotate, flash and sound values set
        // here.
        val roomViewModel = ViewModelProviders.of(requireActivity()).get(PlayerViewModel::class.java)
        // 点了开播：进入自己房间的聊天室，进入后开始倒计时
        joinChatViewModel?.joinChatRoomFlag?.observe(this, Observer {
            // Only a true flag starts the join; false or null values, including the reset done
            // when the answer comes, do nothing.
            if (it == true) joinChatViewModel?.joinChatRoom(playerViewModel?.programId.toString(), true)
        })
        joinChatViewModel?.joinData?.observe(this, Observer {
            // An answer counts only while the flag is still set, and the flag is cleared at once,
            // so a later or replayed joinData value cannot mark the login a second time.
            if (it != null && joinChatViewModel?.joinChatRoomFlag?.value == true) {
                joinChatViewModel?.joinChatRoomFlag?.value = false
                if (it) playerViewModel?.anchorLoginRoomSuccess?.value = true
            }
        })
        // 开播成功：返回的是主播的进房数据
        viewModel?.loginSuccessData?.observe(this, Observer {
            // A null login result is ignored, so the shared player model keeps its last room data.
            it ?: return@Observer
            playerViewModel?.loginSuccessData?.value = it
            publishSuccess()
        })
        // 开播失败：回到开播前的操作
        viewModel?.loginFailed?.observe(this, Observer {
            if (it == true) {
                // Puts publish back to false, the value it had before preparePublish set it,
                // before the actions are shown again.
                publish = false
                showAction()
            }
        })
        playerViewModel?.publishActionBeanData?.observe(this, Observer {
            // A null bean or a null actionValue counts as off.
            val on = it?.actionValue == true
            // Only these four types do anything. Each write to the room model also sets the same
            // value in the publish model first; mirror is kept only in the publish model.
            when (it?.type) {
                "SWITH_CAMERA" -> roomViewModel.rotate.value = on.also { viewModel?.frontCamera = on }
                "FLASH_LIGHT" -> roomViewModel.flashLight.value = on.also { viewModel?.flashLight = on }
                "SOUND" -> roomViewModel.sound.value = on.also { viewModel?.sound = on }
                "MIRROR" -> viewModel?.mirror = on
            }
        })
    }

    override fun preparePublish() {
        // Publishing is marked as started before appStart runs.
        publish = true
        appStart()
    }
}
