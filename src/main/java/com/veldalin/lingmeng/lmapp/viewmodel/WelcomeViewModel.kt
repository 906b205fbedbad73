/*
 * Drives the welcome screen. encodedParams reads key=value pairs from the launching intent's link.
 * It opens the room player when the link asks for a room with a numeric id, and the main page
 * otherwise. Either way it then sets state to true. userOpenInstall posts the three install fields
 * to the backend, and queryShieldWhiteAddress stores the returned address list in GlobalUtils.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.bean.form.OpenInstallForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity

class WelcomeViewModel : BaseViewModel() {


    /**
     * Passed to MainActivity.newInstance only on the home-page branch, so it must be set before
     * encodedParams runs to take effect.
     */
    var channel: String? = null

    /**
     * Set to true at the end of encodedParams whichever branch was taken, even when no player
     * activity matched and nothing was started.
     */
    val state: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val startBanner by lazy {
        MutableLiveData<List<RoomBanner>>()
    }


    fun encodedParams(context: Activity, intent: Intent) {
        // 解析链接中 "//" 之后各段的 key=value 参数
        val path = intent.data?.schemeSpecificPart?.split("//")
        var roomId: Int? = null
        val params: MutableMap<String, String> = mutableMapOf()
        // Segment 0, before the first "//", is skipped. For example
        // "//host//target=room&roomId=12" splits into "", "host" and "target=room&roomId=12", and
        // "host" is dropped for lacking "=". From "a=b=c" only "b" is kept, and a repeated key
        // keeps its last value.
        path?.forEachIndexed { index, s ->
            if (index != 0) {
                s.split("&").forEach {
                    val t = it.split("=")
                    if (t.size > 1) {
                        params[t[0]] = t[1]
                    }
                }
            }
        }
        println(params.toString())
        val target = params["target"]
        if (params["roomId"] != null) {
            // A roomId that is not a number becomes null, which sends the user to the home page
            // instead of a room.
            roomId = try {
                params["roomId"]?.toInt()
            } catch (e: NumberFormatException) {
                null
            }
        }
        if (target == "room" && roomId != null) {
            logger.info("跳转到房间 房间号 ：${params["roomId"]}")
            val playIntent = Intent(context, PlayerActivity::class.java)
            playIntent.putExtra(IntentParamKey.PROGRAM_ID.name, roomId)
            if (ForceUtils.activityMatch(playIntent))
                context.startActivity(playIntent)
        } else {
            // 跳到首页
            logger.info(" 跳转到首页")
            MainActivity.newInstance(context, channel)
        }
        state.value = true
    }

    /**
     *  post 参数给后台
     *  用户一键安装接口
     */
    fun userOpenInstall(
            h5Sid: String? = null,
            h5Pid: String? = null,
            h5ChannelCode: String? = null) {
        Requests.create(UserService::class.java).userOneOpenInstall(OpenInstallForm(h5Sid, h5Pid, h5ChannelCode))
                .whatEver()
    }

    fun queryShieldWhiteAddress(){
        Requests.create(AppService::class.java)
            .shieldWhiteAddress()
            .handleResponse(makeSubscriber {
               GlobalUtils.setShieldAddress(it.addressList)
            })
    }
}
