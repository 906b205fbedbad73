/*
 * Creates a MutableLiveData for a MutableList<NewProgramTab> without creating any list, so its
 * value is null until one is set.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab

internal object MainViewModelTabDatsInit : () -> MutableLiveData<MutableList<NewProgramTab>> {
    override fun invoke(): MutableLiveData<MutableList<NewProgramTab>> =
        MutableLiveData<MutableList<NewProgramTab>>()
}
