/*
 * Factory for the LiveData carrying a ShieldSettingBean.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean

object ShieldSettingLiveData : Function0<MutableLiveData<ShieldSettingBean>> {
    /**
     * Starts empty, so observers are not notified until a setting bean is set.
     */
    override fun invoke(): MutableLiveData<ShieldSettingBean> = MutableLiveData<ShieldSettingBean>()
}
