/*
 * Builds a new MutableLiveData for UseWeaponResult on every call, empty until a value is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.UseWeaponResult

object ResultBeanInit : Function0<MutableLiveData<UseWeaponResult>> {
    override fun invoke(): MutableLiveData<UseWeaponResult> {
        return MutableLiveData()
    }
}
