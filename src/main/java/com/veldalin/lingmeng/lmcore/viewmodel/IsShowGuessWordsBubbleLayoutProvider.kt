/*
 * Factory that returns a new, empty Boolean LiveData holder each time it is invoked.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object IsShowGuessWordsBubbleLayoutProvider : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }
}
