/*
 * Each invoke creates a new MutableLiveData for ShootParams, holding nothing until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.ShootParams

object ShootParamsBeanInit : Function0<MutableLiveData<ShootParams>> {
    override fun invoke(): MutableLiveData<ShootParams> {
        return MutableLiveData()
    }
}
