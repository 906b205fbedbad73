/*
 * Function object returning a new MutableLiveData<StopBean> per call; each caller gets its own
 * instance.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.StopBean

object StopLiveData : () -> MutableLiveData<StopBean>{
    override fun invoke(): MutableLiveData<StopBean> {
        return MutableLiveData()
    }

}
