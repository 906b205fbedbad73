/*
 * Exposes a lazily created LiveData that carries a QueryShowSnsTempletResult for observers. The
 * view model keeps no other state.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.PicBean
import com.veldalin.lingmeng.common.bean.beans.QueryShowSnsTempletResult
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class SendPYQViewModel : BaseViewModel() {

    /**
     * Created on first access, so every observer and writer shares the same instance.
     */
    val data: MutableLiveData<QueryShowSnsTempletResult> by lazy {
        MutableLiveData<QueryShowSnsTempletResult>()
    }

    fun sendToPYQ(picBean: PicBean, anthor: Int, title: String, time: Int) {

    }


    fun queryShowSnsTemplet(anthor: Int) {

    }

}
