/*
 * Factory that yields a new MutableLiveData for DownloadGift, holding no value, on every
 * invocation.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.DownloadGift

object DownloadPacketLiveData : () -> MutableLiveData<DownloadGift> {
    override fun invoke(): MutableLiveData<DownloadGift> {
        return MutableLiveData()
    }
}
