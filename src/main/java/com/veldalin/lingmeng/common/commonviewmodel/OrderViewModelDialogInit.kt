/*
 * Creates an empty MutableLiveData for a BaseDialogFragment; OrderViewModel passes it to lazy to
 * build its dialog field.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.base.BaseDialogFragment

internal object OrderViewModelDialogInit : () -> MutableLiveData<BaseDialogFragment> {
    override fun invoke(): MutableLiveData<BaseDialogFragment> =
        MutableLiveData<BaseDialogFragment>()
}
