/*
 * Creates a fresh LiveData for a list of SingleGame entries, unset until a list is posted.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.SingleGame

internal object GameListDataInitializer : Function0<MutableLiveData<List<SingleGame>>> {
    override fun invoke(): MutableLiveData<List<SingleGame>> = MutableLiveData()
}
