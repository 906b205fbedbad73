/*
 * Fetches a live room's menu by program id and publishes three results: the share object, the menu
 * items and a combined list of activity items followed by share actions. The share actions come
 * from a JSON config inside the share info. Each recognised share way adds one fixed action item,
 * and the copy action is appended last. When the config is empty, cannot be parsed or the request
 * fails, all five actions are published instead. taskTag must be set before getActionList runs for
 * its value to reach the matching menu item.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.KeyValue
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.MenuBean
import com.veldalin.lingmeng.common.bean.beans.ShareConfig
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.bean.form.ShareWay
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.JsonUtil

class UserMoreActionViewModel : BaseViewModel() {
    private val wxAction = MenuActionItem("wx", "微信")
    private val friendAction = MenuActionItem("wx_friends", "朋友圈")
    private val qqAction = MenuActionItem("qq", "QQ")
    private val zoneAction = MenuActionItem("qq_zone", "QQ空间")
    private val copyAction = MenuActionItem("copy", "复制链接")

    /**
     * Optional key/value pair. During getActionList, any menu item whose itemCode equals its key
     * gets its tag set to its value.
     */
    var taskTag: KeyValue? = null

    val shareObject: MutableLiveData<ShareObject> by lazy {
        MutableLiveData<ShareObject>()
    }

    val actionList: MutableLiveData<List<MenuActionItem>> by lazy {
        MutableLiveData<List<MenuActionItem>>()
    }

    val artResult: MutableLiveData<List<MenuActionItem>> by lazy {
        MutableLiveData<List<MenuActionItem>>()
    }

    private val service: LiveRoomService by lazy {
        Requests.create(LiveRoomService::class.java)
    }

    /**
     * Fills fromPage and shareKeyId on the returned share info before publishing it. If shareInfo
     * is null, shareObject receives null and the empty config falls back to all five share
     * actions.
     */
    fun getActionList(programId: Int) {
        val observable = service.queryMenuInfo(ProgramIdForm(programId))
        val observer = makeSubscriber<MenuBean> { it ->
                it.shareInfo?.fromPage = "live_room"
                it.shareInfo?.shareKeyId = programId.toString()
                shareObject.value = it.shareInfo
                //给与任务标记对应的菜单项打上标记
                it.menuItems.forEach { item ->
                    taskTag?.let { tag ->
                        if (tag.key == item.itemCode) {
                            item.tag = tag.value
                        }
                    }
                }
                actionList.value = it.menuItems
                val list = getShareList(it.shareInfo?.extJsonCfg ?: "")
                // Activity items come first, then share actions. For example, two activity items
                // and a config naming WXFriends and QQZone give five entries: act1, act2, wx,
                // qq_zone, copy.
                if (it.actItems.isNotEmpty()) {
                    val arrayList = arrayListOf<MenuActionItem>()
                    it.actItems.forEach { it1 ->
                        arrayList.add(it1)
                    }
                    arrayList.addAll(list)
                    artResult.value = arrayList
                } else
                    artResult.value = list
            }.ifError {
                // On failure the empty-config path yields all five share actions, while actionList
                // and shareObject keep whatever they held before.
                artResult.value = getShareList("")
            }

        observable.handleResponse(observer)
    }

    /**
     * Adds actions in the order the config lists its share ways. Unknown ways are skipped, and a
     * way listed twice adds its action twice. A config naming no known way still yields the copy
     * action alone.
     */
    private fun getShareList(jsonCfg: String): ArrayList<MenuActionItem> {
        val list = arrayListOf<MenuActionItem>()
        if (!TextUtils.isEmpty(jsonCfg)) {
            try {
                val cfg = JsonUtil.deserializeAsObject<ShareConfig>(jsonCfg, ShareConfig::class.java)
                cfg.shareWay.forEach {
                    when {
                        it == ShareWay.WXFriends.name -> {
                            list.add(wxAction)
                        }
                        it == ShareWay.WXTimeline.name -> {
                            list.add(friendAction)
                        }
                        it == ShareWay.QQFriends.name -> {
                            list.add(qqAction)
                        }
                        it == ShareWay.QQZone.name -> {
                            list.add(zoneAction)
                        }
                    }
                }

                list.add(copyAction)
            } catch (e: Exception) {
                e.printStackTrace()
                reportCrash("解析直播间分享配置异常", e)
                // Clears any actions added before the exception, then fills the list with all
                // five.
                allAllShare(list)
            }
        } else {
            allAllShare(list, false)
        }
        return list
    }

    /**
     * Appends the five share actions in fixed order: wx, wx_friends, qq, qq_zone, copy. With
     * isClear false, entries already in the list stay in front.
     */
    private fun allAllShare(list: ArrayList<MenuActionItem>, isClear: Boolean = true) {
        if (isClear && list.isNotEmpty()) {
            list.clear()
        }
        list.add(wxAction)
        list.add(friendAction)
        list.add(qqAction)
        list.add(zoneAction)
        list.add(copyAction)
    }
}
