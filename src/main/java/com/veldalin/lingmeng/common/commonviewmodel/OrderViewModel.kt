/*
 * Holds a plain mDispatchState flag, false initially, plus popState and dialog LiveData, each
 * created by lazy on first access.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.base.BaseDialogFragment

class OrderViewModel : BaseViewModel() {
    var mDispatchState: Boolean = false

    val popState: MutableLiveData<Boolean> by lazy(OrderViewModelPopStateInit)

    val dialog: MutableLiveData<BaseDialogFragment> by lazy(OrderViewModelDialogInit)
}
