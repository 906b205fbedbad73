/*
 * Validates and submits a new custom god-tag name, reporting the result through toasts and two
 * LiveData fields: editSuccess carries the display text and dismissDialog the outcome.
 */
package com.veldalin.lingmeng.common.viewModel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.EditGodNameFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * @Description: 修改上神标识VM
 *
 */
class EditGodViewModel : BaseViewModel() {
    //关闭dialog
    val dismissDialog by lazy { MutableLiveData<Boolean>() }
    //编辑成功
    val editSuccess by lazy { MutableLiveData<String>() }

    fun modifyOnGodTag(name: String) {
        // An empty name never reaches the server; only a toast is shown and neither LiveData
        // changes.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("必须填写昵称")
            return
        }
        Requests.create(UserService::class.java)
                .godChangeName(EditGodNameFrom(name))
                .handleResponse(makeSubscriber<VoidResult> {
                    ToastUtils.show("${name}上神专属勋章标识定制成功")
                    // For name "A" this sets "A上神"; setValue requires this callback to run on the
                    // main thread.
                    editSuccess.value = "${name}上神"
                    dismissDialog.value = true
                }.ifError(object : FunctionsAndActions.Consumer<Throwable> {
                    override fun consume(e: Throwable) {
                        // Errors other than ResponseError get a generic network message, while a
                        // ResponseError shows its busiMessage; both paths set dismissDialog to
                        // false.
                        if (e !is ResponseError) {
                            ToastUtils.show("网络出现了问题~")
                        } else {
                            ToastUtils.show(e.busiMessage)
                        }
                        dismissDialog.value = false
                    }
                }).withSpecifiedCodes(501))
    }
}
