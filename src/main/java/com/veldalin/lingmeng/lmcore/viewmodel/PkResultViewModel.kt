/*
 * Keeps the latest PK result in lazily created LiveData, so observers receive each event passed
 * through updatePkResult.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.PKResultEvent
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class PkResultViewModel : BaseViewModel() {
    val pKResultEvent: MutableLiveData<PKResultEvent> by lazy { MutableLiveData<PKResultEvent>() }

    /**
     * Assigns value directly, so callers must be on the main thread; LiveData throws otherwise.
     */
    fun updatePkResult(data: PKResultEvent) {
        this.pKResultEvent.value = data
    }
}
