/*
 * Returns a new MutableLiveData<SuperviseMoneyInfo> per invoke for the supervise dialog; nothing
 * is cached between calls.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.SuperviseMoneyInfo

/**
 * 监督弹窗
 */
object ShowSuperviseDialogLiveData : () -> MutableLiveData<SuperviseMoneyInfo> {
    override fun invoke(): MutableLiveData<SuperviseMoneyInfo> {
        return MutableLiveData()
    }
}
