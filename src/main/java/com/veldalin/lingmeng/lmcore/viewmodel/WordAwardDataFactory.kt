/*
 * Lazy initializer for PlayerViewModel.wordAwardData; each invoke builds a new empty holder, so
 * none is shared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.WordPuzzleAward

//猜字谜
internal object WordAwardDataFactory : () -> MutableLiveData<WordPuzzleAward> {
    override fun invoke(): MutableLiveData<WordPuzzleAward> {
        return MutableLiveData()
    }
}
