package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.viewModel.JoinChatRoomViewModel
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import io.rong.imlib.RongIMClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The live room as the room's dialog tests enter it (as PlayerActivityTest does): a signed-in
 * viewer in room 1001 whose base data and entry came, and the fragments the room then shows.
 */
object RoomDialogs {

    fun enterRoom(): PlayerActivity = enterRoom(Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra(IntentParamKey.PROGRAM_ID.name, 1001)).get()

    /** The room started with [intent] (room 1001 and any extras a caller puts), entered as above. */
    fun enterRoom(intent: Intent): ActivityController<PlayerActivity> {
        SessionUtils.isRegUser = true
        ScreensHost.login(8)
        RongIMClient.connect("U8", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(t: String?) {}
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            override fun onTokenIncorrect() {}
        })
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val activity = controller.get()
        ScreensHost.idleUntil { activity.viewModel.errorState.value == -1 }
        activity.viewModel.baseData.value = UserEnterRoomRespBase().apply { programId = 1001; anchorId = 7; living = "False" }
        activity.mVideoViewModel!!.loginSuccessData.value = UserEnterRoomRespDto().apply { user = UserInfo() }
        val joined = ViewModelProviders.of(activity).get(JoinChatRoomViewModel::class.java).joinData
        ScreensHost.idleUntil { joined.value == true }
        return controller
    }

    /** The [clazz] fragment shown in the room (or inside one of its dialogs), once it has its view. */
    fun <T : Fragment> shown(room: PlayerActivity, clazz: Class<T>): T? {
        ScreensHost.idleUntil { find(room.supportFragmentManager, clazz)?.view != null }
        return find(room.supportFragmentManager, clazz)
    }

    private fun <T : Fragment> find(manager: FragmentManager, clazz: Class<T>): T? =
            manager.fragments.firstNotNullOfOrNull { if (clazz.isInstance(it)) clazz.cast(it) else find(it.childFragmentManager, clazz) }
}
