/*
 * Lazy initializer for PlayerViewModel.wishKoiRefresh; each invoke returns a new, empty Boolean
 * holder.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object WishKoiRefreshFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
