/*
 * Creates a fresh LiveData carrying a GoToUrl, with no value until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.GoToUrl

internal object GotoWebInitializer : Function0<MutableLiveData<GoToUrl>> {
    override fun invoke(): MutableLiveData<GoToUrl> = MutableLiveData()
}
