/*
 * Lazy initializer for PlayerViewModel.updateRoyalCount; every invoke returns a fresh empty
 * holder, so view models never share one.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.RoyalMessageBean

internal object UpdateRoyalCountFactory : () -> MutableLiveData<RoyalMessageBean> {
    override fun invoke(): MutableLiveData<RoyalMessageBean> {
        return MutableLiveData<RoyalMessageBean>()
    }
}
