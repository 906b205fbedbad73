/*
 * Every invocation returns a new MutableLiveData of GetAwardData with no value set; none is kept.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.GetAwardData

object GetAwardLiveData : () -> MutableLiveData<GetAwardData> {
    override fun invoke(): MutableLiveData<GetAwardData> {
        return MutableLiveData()
    }
}
