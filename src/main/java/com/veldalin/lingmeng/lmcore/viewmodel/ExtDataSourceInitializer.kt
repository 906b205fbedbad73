/*
 * Creates a fresh LiveData for EnterExt data, with no value until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.EnterExt

internal object ExtDataSourceInitializer : Function0<MutableLiveData<EnterExt>> {
    override fun invoke(): MutableLiveData<EnterExt> = MutableLiveData()
}
