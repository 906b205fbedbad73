/*
 * Each invoke returns a new MutableLiveData of Int, which holds no value until one is set or
 * posted.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 *专属主播的节目单id
 */
internal object PlayerViewModelAnchorProgramId : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
