/*
 * No-argument factory for an empty LiveData holder of String values.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object GuideSendMessageLiveDataProvider : Function0<MutableLiveData<String>> {
    override fun invoke(): MutableLiveData<String> {
        // Each call returns a separate holder.
        return MutableLiveData<String>()
    }
}
