/*
 * Each invoke returns a separate, empty MutableLiveData that carries BestBannerInfo values.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.BestBannerInfo

internal object PlayerViewModelBestBannerCountDown : Function0<MutableLiveData<BestBannerInfo>> {
    override fun invoke() = MutableLiveData<BestBannerInfo>()
}
