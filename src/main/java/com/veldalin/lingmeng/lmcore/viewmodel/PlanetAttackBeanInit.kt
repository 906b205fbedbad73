/*
 * Supplies a new MutableLiveData for PlanetAttackBean on each call; its value stays null until
 * set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.PlanetAttackBean

object PlanetAttackBeanInit : Function0<MutableLiveData<PlanetAttackBean>> {
    override fun invoke(): MutableLiveData<PlanetAttackBean> {
        return MutableLiveData()
    }
}
