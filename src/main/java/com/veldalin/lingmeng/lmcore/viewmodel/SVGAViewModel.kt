/*
 * Holds three lazily created LiveData channels that carry an SVGA resource string, a start-play
 * signal and an animation-finished signal between a player and its observers.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class SVGAViewModel :BaseViewModel(){

    /**
     * SVGA 播放资源
     */
    val resource:MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    /**
     * 操作播放器开始播放
     */
    val startPlay:MutableLiveData<Boolean> by lazy{
        MutableLiveData<Boolean>()
    }
    val animationFinish:MutableLiveData<Boolean> by lazy{
        MutableLiveData<Boolean>()
    }
}
