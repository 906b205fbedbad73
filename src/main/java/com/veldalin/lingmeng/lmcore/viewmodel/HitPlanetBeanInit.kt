/*
 * Each invoke returns its own MutableLiveData for HitPlanetBean, whose value starts unset.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.HitPlanetBean

object HitPlanetBeanInit : Function0<MutableLiveData<HitPlanetBean>> {
    override fun invoke(): MutableLiveData<HitPlanetBean> {
        return MutableLiveData()
    }
}
