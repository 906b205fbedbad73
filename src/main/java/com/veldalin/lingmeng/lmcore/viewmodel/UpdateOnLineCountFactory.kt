/*
 * Lazy initializer for PlayerViewModel.updateOnLineCount; each invoke makes a new, empty map
 * holder.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object UpdateOnLineCountFactory : () -> MutableLiveData<HashMap<String,String>> {
    override fun invoke(): MutableLiveData<HashMap<String, String>> {
        return MutableLiveData<HashMap<String, String>>()
    }
}
