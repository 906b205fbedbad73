/*
 * Function object creating a new, valueless MutableLiveData<EggBaseBean> each time it is invoked.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.EggBaseBean

object ShowEggDialogLiveData : () -> MutableLiveData<EggBaseBean>{
    override fun invoke(): MutableLiveData<EggBaseBean> {
        return MutableLiveData()
    }
}
