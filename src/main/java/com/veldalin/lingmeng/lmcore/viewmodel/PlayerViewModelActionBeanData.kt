/*
 * Singleton factory whose invoke call returns a new, empty MutableLiveData typed to
 * BottomActionBean.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean

internal object PlayerViewModelActionBeanData : Function0<MutableLiveData<BottomActionBean>> {
    override fun invoke() = MutableLiveData<BottomActionBean>()
}
