/*
 * Factory for the nullable LiveData carrying BestBannerInfo for the best banner view.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.BestBannerInfo

object ShowBestBannerViewLiveData : Function0<MutableLiveData<BestBannerInfo?>> {
    override fun invoke(): MutableLiveData<BestBannerInfo?> = MutableLiveData()
}
