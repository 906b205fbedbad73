/*
 * Each invoke yields a new MutableLiveData of GuideBean; the object holds no shared instance.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.GuideBean

/** 弹幕营销功能 */
internal object PlayerViewModelChatMarketingResult : Function0<MutableLiveData<GuideBean>> {
    override fun invoke() = MutableLiveData<GuideBean>()
}
