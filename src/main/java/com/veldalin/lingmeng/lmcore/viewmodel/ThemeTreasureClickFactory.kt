/*
 * Lazy initializer for PlayerViewModel.themeTreasureClick; each invoke returns a separate, empty
 * Boolean holder per view model.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/*************************** 剧场当中的宝箱 *****************************/

internal object ThemeTreasureClickFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
