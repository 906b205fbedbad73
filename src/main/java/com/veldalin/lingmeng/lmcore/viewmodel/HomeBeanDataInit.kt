/*
 * Builds a fresh MutableLiveData for PlanetHomeBean per call, with no value until one is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.PlanetHomeBean

object HomeBeanDataInit : Function0<MutableLiveData<PlanetHomeBean>> {
    override fun invoke(): MutableLiveData<PlanetHomeBean> {
        return MutableLiveData()
    }
}
