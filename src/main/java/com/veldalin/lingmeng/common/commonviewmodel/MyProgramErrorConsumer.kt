/*
 * Implements the project's FunctionsAndActions.Consumer rather than RxJava's: a ResponseError
 * shows its busiMessage as a toast, and any other throwable is dropped without output.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.utils.ToastUtils

object MyProgramErrorConsumer : FunctionsAndActions.Consumer<Throwable>{
    override fun consume(t: Throwable) {
        if(t is ResponseError){
            ToastUtils.show(t.busiMessage)
        }
    }
}
