/*
 * Keeps the anchors being played during connect-mic and raises refreshLayout after every change so
 * the layout re-reads curPlayerList.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.MicAnchor

/**
 * 连麦时直播间里同时播放的主播画面
 */
class VideoChangeViewModel : BaseViewModel() {

    /** 当前正在播放的连麦主播 */
    val curPlayerList = arrayListOf<MicAnchor>()

    /** 播放的画面变化了，需要重新布局 */
    val refreshLayout by lazy { MutableLiveData<Boolean>() }

    /**
     * addAll keeps duplicates, and setValue notifies even when refreshLayout is already true.
     */
    fun addPlayer(anchors: List<MicAnchor>) {
        curPlayerList.addAll(anchors)
        refreshLayout.value = true
    }

    fun removePlayer(anchors: List<MicAnchor>) {
        // removeAll drops every element equal, by equals, to one in anchors.
        curPlayerList.removeAll(anchors)
        refreshLayout.value = true
    }

    /** 连麦结束，只剩本房间的画面 */
    fun resetPlayerCount() {
        curPlayerList.clear()
        refreshLayout.value = true
    }
}
