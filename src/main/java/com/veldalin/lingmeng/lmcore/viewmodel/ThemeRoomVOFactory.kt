/*
 * Lazy initializer for PlayerViewModel.themeRoomVO; each invoke builds a new, empty holder, never
 * a shared one.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.ThemeRoomVO

internal object ThemeRoomVOFactory : () -> MutableLiveData<ThemeRoomVO> {
    override fun invoke(): MutableLiveData<ThemeRoomVO> {
        return MutableLiveData<ThemeRoomVO>()
    }
}
