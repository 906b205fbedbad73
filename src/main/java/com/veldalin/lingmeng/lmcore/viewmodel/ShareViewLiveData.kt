/*
 * Factory for the Boolean LiveData that decides whether the share button shows.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 *   是否显示分享按钮
 */
object ShareViewLiveData : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
