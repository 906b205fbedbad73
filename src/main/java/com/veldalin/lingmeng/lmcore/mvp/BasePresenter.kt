/*
 * Base presenter that identifies itself to RequestCaller by a lazily generated UUID. Callers that
 * have no lifecycle owner cancel its requests through onDestroy.
 */
package com.veldalin.lingmeng.lmcore.mvp

import androidx.lifecycle.LifecycleObserver
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ULog

open class BasePresenter : RequestCaller, LifecycleObserver {

    protected val uLog = ULog.getLogger(javaClass.name)

    override fun getRequestCallerId(): String {
        return this.getUUID()
    }

    fun onDestroy() {
        //关闭
        cancelAllRequest()
    }


    /**
     * Generated on first access and then fixed, so every id returned by one presenter is the same.
     */
    private val uuid: String by lazy {
        StringHelper.uuid()
    }

    fun getUUID(): String {
        return uuid
    }

    fun onCreate() {

    }
}
