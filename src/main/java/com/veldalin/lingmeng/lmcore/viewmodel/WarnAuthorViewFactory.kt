/*
 * Lazy initializer for PlayerViewModel.warnAuthorView; each invoke returns a new empty Boolean
 * holder.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object WarnAuthorViewFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
