/*
 * Factory for the LiveData that carries a RunwayCache.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.RunwayCache

object RunwayCacheLiveData : Function0<MutableLiveData<RunwayCache>> {
    /**
     * Each call returns a new, empty holder, so shared state needs one kept instance.
     */
    override fun invoke(): MutableLiveData<RunwayCache> = MutableLiveData()
}
