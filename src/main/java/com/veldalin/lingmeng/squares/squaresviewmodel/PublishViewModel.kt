package com.veldalin.lingmeng.squares.squaresviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.CheckForm
import com.veldalin.lingmeng.common.bean.form.PublishStateForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.PublishService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * 发布动态：文字先过内容审核，图片上传后提交动态
 */
class PublishViewModel : BaseViewModel() {

    private val mPublishService: PublishService by lazy { Requests.create(PublishService::class.java) }

    /** true when the text passed the check, false when it was refused or the check failed */
    val checkResult: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** true when the post was published, false when publishing failed */
    val publisStateResult: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun checkContent(content: String) {
        handleResponse(mPublishService.checkContent(CheckForm(content)), makeSubscriber<VoidResult> {
            checkResult.value = true
        }.ifError {
            // A refused text shows the server's reason.
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            }
            checkResult.value = false
        }.withSpecifiedCodes(501))
    }

    fun publishState(form: PublishStateForm) {
        handleResponse(mPublishService.publishState(form), makeSubscriber<VoidResult> {
            publisStateResult.value = true
        }.ifError {
            publisStateResult.value = false
        })
    }
}
