/*
 * On each Long emission, whose value is ignored, queries the operation popup through
 * model.mUserService and shows the operation dialog only when the result bean is non-null.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.suger.handleResponse

import io.reactivex.functions.Consumer

internal class MainViewModelQueryOperateDialogConsumer(private val model: MainViewModel) : Consumer<Long> {
    override fun accept(l: Long?) {
        handleResponse(model.mUserService.optPopupQuery(), model.makeSubscriber { bean -> bean?.run { model.showOperationDialog(this) } })
    }
}
