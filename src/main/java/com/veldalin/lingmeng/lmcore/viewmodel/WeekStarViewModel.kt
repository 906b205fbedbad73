/*
 * Loads a program's weekly star ranking and splits it for display. queryList builds a
 * WeekStarForm, sends it through LiveRoomService.rankQuery, and on success publishes the whole
 * reply to source, the gifts to giftTabList and the ranking to headInfo and list; failures go to
 * errorStatus. currentGiftId is shared between calls and their replies.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.WeekStarGiftInfo
import com.veldalin.lingmeng.common.bean.beans.WeekStarInfo
import com.veldalin.lingmeng.common.bean.beans.WeekStarItemInfo
import com.veldalin.lingmeng.common.bean.form.WeekStarForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

import java.util.ArrayList

/**
 * 周星相关
 */
class WeekStarViewModel : BaseViewModel() {

    /**
     * 记录上一次单点的giftId
     */
    var currentGiftId: Long? = null
    /**
     * 是否是上一周的排行
     */
    var isLastWeekend = false

    val source by lazy {
        MutableLiveData<WeekStarInfo>()
    }

    val giftTabList by lazy {
        MutableLiveData<ArrayList<WeekStarGiftInfo>>()
    }

    val headInfo by lazy {
        MutableLiveData<List<WeekStarItemInfo>>()
    }

    val list by lazy {
        MutableLiveData<List<WeekStarItemInfo>>()
    }

    val errorStatus by lazy {
        MutableLiveData<Int>()
    }

    val finalStatus by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Every call overwrites currentGiftId and isLastWeekend before the request goes out, so the
     * latest call decides which reply is accepted.
     */
    fun queryList(
        programId: Int,//主播id
        thisWeek: Boolean = true,//是否是查询本周
        isAnchorTab: Boolean = true,//是否是主播tab，false为用户Tab
        needGiftList: Boolean = true,//是否需要返回礼物列表数据
        giftId: Long? = null
    ) {
        currentGiftId = giftId
        isLastWeekend = !thisWeek

        // The form takes these booleans as the strings "True" and "False". This value goes into
        // the form's thisWeek field, so "True" asks for this week.
        val lastWeekend = if (thisWeek) "True" else "False"
        val needGift = if (needGiftList) "True" else "False"
        val type = if (isAnchorTab) "Anchor" else "User"
        val form = WeekStarForm(
            programId,
            lastWeekend,
            type,
            needGift,
            giftId
        )
        // The lambda keeps this call's giftId; if a later call changed currentGiftId, this reply
        // is dropped. Example: pick gift 5, then gift 7 before 5 answers; the reply for 5 sees 7
        // and is ignored.
        val subscriber = makeSubscriber<WeekStarInfo> {
            //如果查询的不是本周，则设置榜单信息为上一周
            if (currentGiftId != giftId) {//如果网络请求回来了，但是对应的giftId和现在选择的giftId不符，那么该数据将不会被采用
                return@makeSubscriber
            } else {
                // Marks the rank info with this request's week and tab before source is set, so
                // observers of source read matching flags.
                it.rankInfo?.apply {
                    isLastWeek = !thisWeek
                    isUser = !isAnchorTab
                }
                source.value = it
                if (it.giftList == null) {//需要获取的giftList并没有链带回来
                    if (!it.giftList.isNullOrEmpty()) {
                        giftTabList.value = it.giftList!!
                    }
                } else {//需要获取的giftList链带回来了
                    giftTabList.value = it.giftList!!
                }
                // The first three entries go to headInfo and the rest to list: 5 entries give head
                // 0..2 and list 3..4, 2 entries give head 0..1 and an empty list, 0 gives two
                // empty lists; subList returns views backed by rankList.
                try {
                    val searchIndex = it.rankList.size
                    if (1 <= searchIndex && 3 >= searchIndex) {
                        headInfo.value = it.rankList
                        list.value = mutableListOf()
                    } else {
                        if (searchIndex == 0) {
                            headInfo.value = mutableListOf()
                            list.value = mutableListOf()
                        } else {
                            headInfo.value = it.rankList.subList(0, 3)
                            list.value = it.rankList.subList(3, it.rankList.size)
                        }
                    }
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }.ifError {
            // Business errors pass their busiCode on; any other failure shows a toast and reports
            // -1.
            if (it is ResponseError) {
                errorStatus.value = it.busiCode
            } else {
                ToastUtils.show("网络异常，请重试~！")
                errorStatus.value = -1
            }
        }.withFinalCall {
            // finalStatus is only ever set to true, so observers treat each emission as a
            // completion.
            finalStatus.value = true
        }.withSpecifiedCodes(
            3003
        )
        handleResponse(
            Requests.create(LiveRoomService::class.java).rankQuery(
                form
            ), subscriber
        )
    }

    /**
     * Always asks for last week's ranking and by default without the gift list, unlike queryList;
     * it sets the same two fields that queryList then sets again.
     */
    fun queryLastList(
        programId: Int,//主播id
        isAnchorTab: Boolean,//是否是主播tab，false为用户Tab
        needGiftList: Boolean = false,//是否需要返回礼物列表数据
        giftId: Long?
    ) {
        currentGiftId = giftId
        isLastWeekend = true

        queryList(programId, false, isAnchorTab, needGiftList, giftId)
    }
}
