/*
 * Factory that returns a fresh MutableLiveData of OperationDialogBean, unset, on every call,
 * keeping no shared instance.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.OperationDialogBean

object OperationDialogLiveData : () -> MutableLiveData<OperationDialogBean> {
    override fun invoke(): MutableLiveData<OperationDialogBean> {
        return MutableLiveData()
    }
}
