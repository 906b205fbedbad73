/*
 * Lazy initializer for PlayerViewModel.themeRoomTreasure; each invoke returns a fresh empty
 * MutableLiveData, so every view model gets its own.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.ThemeRoomTreasure

internal object ThemeRoomTreasureFactory : () -> MutableLiveData<ThemeRoomTreasure> {
    override fun invoke(): MutableLiveData<ThemeRoomTreasure> {
        return MutableLiveData<ThemeRoomTreasure>()
    }
}
