/*
 * Sends chat room setting changes (name, password, open status) for the room in chatRoomId to the
 * user service and mirrors each accepted change into the cached settingBean. On success, each
 * handler changes the bean already held by settingBean in place, sets fragmentTag, then assigns
 * the bean back to settingBean so observers get the new state. chatRoomId must be set before any
 * update call, because every request form is built from it. If settingBean holds no value when a
 * result arrives, the change is not stored and no toast is shown.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.ModifyCountBean
import com.veldalin.lingmeng.common.bean.beans.OpenChatRoomBean
import com.veldalin.lingmeng.common.bean.beans.SettingBean
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.UpdateChatRoomNameForm
import com.veldalin.lingmeng.common.bean.form.UpdateChatRoomOpenStatue
import com.veldalin.lingmeng.common.bean.form.UpdateChatRoomPasswordForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class ChatRoomSettingViewModel : BaseViewModel() {

    val mUserService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * Every update form carries this id, so it must be assigned before the first update call; an
     * empty value is sent as is.
     */
    var chatRoomId = ""

    val type: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Each applied change, and each open-status revert, sets this to "ChatRoomSettingFragment"
     * just before settingBean is reassigned.
     */
    val fragmentTag: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val settingBean: MutableLiveData<SettingBean> by lazy { MutableLiveData<SettingBean>() }

    val saveStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun updateChatroomName(name: String) {
        // The server's modifyNum replaces the local count, so the count comes from the server and
        // is not incremented here.
        mUserService.updateChatRoomName(UpdateChatRoomNameForm(name, chatRoomId)).handleResponse(makeSubscriber<ModifyCountBean> { result ->
            settingBean.value?.let {
                it.chatRoomName = name
                it.modifyNum = result.modifyNum
                fragmentTag.value = "ChatRoomSettingFragment"
                // Assigning the same changed object back to settingBean is what notifies LiveData
                // observers; the field writes above do not notify anyone on their own.
                settingBean.value = it
                ToastUtils.show(R.string.update_chatroom_name_success)
            }
        }.ifError {
            // Only a ResponseError's message reaches the user; any other failure is only printed.
            if (it is ResponseError) {
                ToastUtils.show(it.message)
            }
            it.printStackTrace()
        }.withSpecifiedCodes(501))
    }

    fun updateChatroomPsd(psd: String) {
        // VoidResult carries no data, so the locally typed password is what gets stored in the
        // bean.
        mUserService.updateChatRoomPassword(UpdateChatRoomPasswordForm(psd, chatRoomId)).handleResponse(makeSubscriber<VoidResult> {
            settingBean.value?.let {
                it.password = psd
                fragmentTag.value = "ChatRoomSettingFragment"
                settingBean.value = it
                ToastUtils.show(R.string.update_chatroom_psd_success)
            }
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.message)
            }
            it.printStackTrace()
        }.withSpecifiedCodes(501, 503))
    }

    fun updateChatroomOpenStatus(open: String) {
        // Only the exact string "True" counts as open, so values such as "true" or "1" are treated
        // as closed.
        mUserService.updateOpenStatus(UpdateChatRoomOpenStatue(open, chatRoomId)).handleResponse(makeSubscriber<OpenChatRoomBean> { result ->
            settingBean.value?.let {
                // The server result is posted on the default EventBus only when a settingBean
                // value exists, and before the local bean changes.
                EventBus.getDefault().post(result)
                it.openStatus = open == "True"
                fragmentTag.value = "ChatRoomSettingFragment"
                settingBean.value = it
                if (open == "True") {
                    ToastUtils.show(R.string.update_chatroom_open_success)
                } else {
                    ToastUtils.show(R.string.update_chatroom_close_success)
                }
            }
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.message)
            }
            // revert the displayed status on failure
            settingBean.value?.let { bean ->
                bean.openStatus = !(open == "True")
                fragmentTag.value = "ChatRoomSettingFragment"
                settingBean.value = bean
                it.printStackTrace()
            }
        }.withSpecifiedCodes(501, 503))
    }


    companion object {
        const val GROUPNAME = "GROUPNAME"
        const val PASSWPRD = "PASSWPRD"
    }
}
