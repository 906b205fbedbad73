/*
 * Supplies a new MutableLiveData for Weapon on each call; nothing is stored until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.Weapon

object CurrentWeaponInit : Function0<MutableLiveData<Weapon>> {
    override fun invoke(): MutableLiveData<Weapon> {
        return MutableLiveData()
    }
}
