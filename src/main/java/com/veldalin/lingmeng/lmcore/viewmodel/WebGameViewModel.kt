/*
 * Carries one-shot Boolean signals about the web game fragment between observers; each field is a
 * lazily created LiveData that nothing here writes, so holders of this ViewModel set a flag and
 * observers react.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class WebGameViewModel : BaseViewModel() {
    //C位飞屏礼物播放结束的标识符
    val planeFinishFlag by lazy {
        MutableLiveData<Boolean>()
    }

    //flag==true 表明触发关闭webFragment的事件
    val finishWebFragmentFlag by lazy {
        MutableLiveData<Boolean>()
    }

    // flag==true 表明重置webFragment位置
    val resetWebFragmentLocationFlag by lazy {
        MutableLiveData<Boolean>()
    }

    // flag == true 表明触发webFragment移位事件
    val webGameTranslationFlag by lazy {
        MutableLiveData<Boolean>()
    }
    val planeHangUpFlag by lazy {
        MutableLiveData<Boolean>()
    }

}
