/*
 * Zero-argument factory object whose invoke builds a separate MutableLiveData of
 * AnchorMoneyInfoVO, so two calls never return the same instance.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.AnchorMoneyInfoVO

/**
 * 主播补仓信息
 */
internal object PlayerViewModelAnchorVaultExt : Function0<MutableLiveData<AnchorMoneyInfoVO>> {
    override fun invoke() = MutableLiveData<AnchorMoneyInfoVO>()
}
