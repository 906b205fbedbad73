/*
 * Returns a separate MutableLiveData for PlanetCasualCardGetBean every call, so each holder starts
 * empty and unshared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.PlanetCasualCardGetBean

object PlanetCasualCardGetBeanInit : Function0<MutableLiveData<PlanetCasualCardGetBean>> {
    override fun invoke(): MutableLiveData<PlanetCasualCardGetBean> {
        return MutableLiveData()
    }
}
