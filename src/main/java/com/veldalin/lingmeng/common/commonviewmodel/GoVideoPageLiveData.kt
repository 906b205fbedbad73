/*
 * Factory for DynamicInfo holders: each call returns a separate MutableLiveData that starts empty.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.DynamicInfo

object GoVideoPageLiveData : () -> MutableLiveData<DynamicInfo> {
    override fun invoke(): MutableLiveData<DynamicInfo> {
        return MutableLiveData()
    }
}
