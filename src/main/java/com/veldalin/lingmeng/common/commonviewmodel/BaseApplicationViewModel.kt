/*
 * Base for application-aware view models: each instance gets one random caller id, and onCleared
 * calls cancelAllRequest unless a subclass overrides needClearRequest to return false.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.utils.StringHelper

/**
 * 继承AndroidViewModel
 */
open class BaseApplicationViewModel(application: Application) : AndroidViewModel(application),
    RequestCaller {

    /**
     * Set once at construction, so getRequestCallerId returns the same value for the whole life of
     * the instance.
     */
    private val callerId: String = StringHelper.uuid()

    override fun getRequestCallerId(): String = callerId

    override fun onCleared() {
        super.onCleared()
        if (needClearRequest()) {
            cancelAllRequest()
        }
    }

    /**该VM销毁时是否取消所有请求*/
    open fun needClearRequest(): Boolean = true

}
