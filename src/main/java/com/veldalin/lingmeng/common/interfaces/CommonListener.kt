package com.veldalin.lingmeng.common.interfaces

import android.content.Context
import android.content.Intent
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.suger.UnExpectedCrashExceptionForLingmengApp

/**
 * What the common library asks of the app: the app registers one through CommonInit.
 */
interface CommonListener {
    fun logout()

    fun loginSuccess(s: NewSession)

    fun crashCallBack(e: UnExpectedCrashExceptionForLingmengApp)

    fun activityResultCallBack(requestCode: Int, resultCode: Int, data: Intent?)

    fun getInnerChannel(): String

    fun getExternalChannel(): String

    fun umengCallBack(resume: Boolean, context: Context)
}
