/*
 * Plain ViewModel counterpart of the application base: it gives each subclass a logger named after
 * its runtime class and uses a random id as the caller id, and onCleared calls cancelAllRequest
 * when needClearRequest allows.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.ViewModel

import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ULog

import java.util.logging.Logger

open class BaseViewModel : ViewModel(), RequestCaller {

    open var logger: Logger = ULog.getLogger(this::class.java.name)!!
        protected set

    /**
     * Lazy, so the id is made on first read and then kept for the instance.
     */
    val UUID: String by lazy { StringHelper.uuid() }

    /**调用页面的id*/
    override fun getRequestCallerId(): String = UUID

    override fun onCleared() {
        if (needClearRequest()) {
            cancelAllRequest()
        }
    }

    /**该VM销毁时是否取消所有请求*/
    open fun needClearRequest(): Boolean = true


}
