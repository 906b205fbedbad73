/*
 * Creates an empty LiveData holder for a mutable SingleWord list; the list itself is null until
 * one is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.SingleWord

object QuickWordsDataProvider : Function0<MutableLiveData<MutableList<SingleWord>>> {
    override fun invoke(): MutableLiveData<MutableList<SingleWord>> {
        return MutableLiveData<MutableList<SingleWord>>()
    }
}
