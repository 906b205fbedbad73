/*
 * Fetches share data for a post or video post and publishes it to shareObject for the UI.
 * queryShareInfo maps the dialog type to the object type sent to the server, sends the request
 * through handleResponse, and on failure shows a toast instead of setting shareObject.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.SocialProgramIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class DynamicShareViewModel : BaseViewModel(){
    val shareObject: MutableLiveData<ShareObject> by lazy {
        MutableLiveData<ShareObject>()
    }
    /**
     * 获取分享的数据
     * @param dialogType  dynamic 动态  dynamic_video 视频动态
     */
    fun queryShareInfo(id: Long,dialogType: String) {
        var dialogType = dialogType
        val service = Requests.create(UserService::class.java)

        // Example: "dynamic" becomes "Post" and "dynamic_video" becomes "Video"; any other value
        // is sent unchanged.
        when (dialogType) {
            "dynamic" -> dialogType = "Post"
            "dynamic_video" ->  dialogType = "Video"
            else -> {
            }
        }
        handleResponse(service.queryShareInfo(SocialProgramIdForm(objectId = id, objectType = dialogType)),
            makeSubscriber<ShareObject> {
                shareObject.value=it
            }.ifError {
                    it.printStackTrace()
                    // Server errors show their busiMessage; any other failure shows a generic
                    // network message.
                    if (it is ResponseError) {
                        ToastUtils.show(it.busiMessage.toString())
                    } else {
                        ToastUtils.show("网络出现了问题~")
                    }
                }
                .withSpecifiedCodes(1013))
    }
}
