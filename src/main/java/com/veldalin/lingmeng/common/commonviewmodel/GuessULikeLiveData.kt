/*
 * Returns a new, empty MutableLiveData for GuessULikeBean each time, so no instance is shared.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.GuessULikeBean

object GuessULikeLiveData : () -> MutableLiveData<GuessULikeBean> {
    override fun invoke(): MutableLiveData<GuessULikeBean> {
        return MutableLiveData()
    }
}
