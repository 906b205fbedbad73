/*
 * Lazy initializer for PlayerViewModel.userExpChangeEvent; each invoke builds a new empty holder,
 * never a shared instance.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.UserExpChangeEvent

internal object UserExpChangeEventFactory : () -> MutableLiveData<UserExpChangeEvent> {
    override fun invoke(): MutableLiveData<UserExpChangeEvent> {
        return MutableLiveData()
    }
}
