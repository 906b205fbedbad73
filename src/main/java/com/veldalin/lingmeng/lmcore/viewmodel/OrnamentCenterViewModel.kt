/*
 * Drives an ornament-center screen: it publishes a fixed list of six category tabs and sends equip
 * or unequip requests for a chosen item to UserService, picking the request form and endpoint by
 * the tab's key. The second value of each tab is the same key that equipOrnamentCenterDress
 * switches on, so a key taken from a tab selects the matching branch. Each request's subscriber
 * posts the submitted form to equipStatus on success, shows a toast on some failures, and clears
 * the loading-dialog flag in its final call.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.lingmeng.common.bean.beans.PagerTab
import com.veldalin.lingmeng.common.bean.beans.PagerTabInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.BadgeResultFrom
import com.veldalin.lingmeng.common.bean.form.OrnamentCenterEquipForm
import com.veldalin.lingmeng.common.bean.form.VehicleResultFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class OrnamentCenterViewModel : BaseViewModel() {

    val showStyleResult by lazy { MutableLiveData<OrnamentCenterDressItem>() }
    val showBadgePreview by lazy { MutableLiveData<List<OrnamentCenterDressItem>>() }
    val tabList by lazy { MutableLiveData<PagerTabInfo>() }
    val error by lazy { MutableLiveData<Boolean>() }
    val isShowLoadingDialog by lazy { MutableLiveData<Boolean>() }
    val selTabListItem by lazy { MutableLiveData<OrnamentCenterDressItem>() }
    /**
     * Typed as Any because it carries three different form types: OrnamentCenterEquipForm,
     * BadgeResultFrom or VehicleResultFrom, depending on the branch that succeeded.
     */
    val equipStatus by lazy { MutableLiveData<Any>() }
    val showFullAni by lazy { MutableLiveData<OrnamentCenterDressItem>() }
    val isHideSmallAni by lazy { MutableLiveData<Boolean>() }
    var headPic=""

    /**
     * Built once on first access and kept for the ViewModel's lifetime, so every queryTab call
     * posts the same PagerTabInfo instance.
     */
    private val tabListSource by lazy {
        val tabListInfo = PagerTabInfo()
        tabListInfo.tabList = mutableListOf(PagerTab("勋章","Medal"),
                PagerTab("座驾","Car"),
                PagerTab("粉丝牌","Fans"),
                PagerTab("公聊气泡","PublicBubble"),
                PagerTab("头像框","HeadFrame"),
                PagerTab("名片框","Card"))
        tabListInfo
    }

    fun queryTab() {
        // postValue rather than setValue, so this can be called from any thread.
        tabList.postValue(tabListSource)
    }

    /**
     * equip picks the equip endpoint when true and the unequip endpoint when false; dressUpType
     * must be one of the tab keys, or the request is skipped and only the loading flag is cleared.
     */
    fun equipOrnamentCenterDress(info: OrnamentCenterDressItem, equip: Boolean,dressUpType: String) {
        when (dressUpType) {
            //公聊气泡 头像框 名片框
            "HeadFrame", "Card","PublicBubble" -> {
                // Translates the tab key into the type name the request sends: PublicBubble
                // becomes ChatBubble, Card becomes CardFrame, and HeadFrame is unchanged. The else
                // case cannot be reached from the outer branch.
                val dressUpTypeTransForm= when(dressUpType){
                    "PublicBubble"->"ChatBubble"
                    "HeadFrame"->"HeadFrame"
                    "Card"->"CardFrame"
                    else->""
                }
                val form = OrnamentCenterEquipForm(
                                bagId = info.bagId,
                        dressType = info.dressType,
                        goodsId = info.goodsId,
                        dressUpType =dressUpTypeTransForm)

                val subscriber = makeSubscriber<VoidResult> {
                    // Puts the tab key back in place of the translated name before posting, so
                    // observers see, for example, "Card" and not "CardFrame".
                    form.dressUpType = dressUpType
                    equipStatus.postValue(form)
                }.ifError {
                    // A ResponseError shows no toast here; only other failures get the network
                    // message.
                    if (it !is ResponseError) {
                        //网络异常时提示
                        ToastUtils.show("网络出现了问题~")
                    }
                }.withFinalCall {
                    isShowLoadingDialog.postValue(false)
                }
                if (equip) {
                    handleResponse(Requests.create(UserService::class.java).equipOrnament(form), subscriber)
                } else {
                    handleResponse(Requests.create(UserService::class.java).unEquipOrnament(form), subscriber)
                }

            }
            //勋章
            "Medal" -> {
                // The badge request takes the status as the text "True" or "False", not as a
                // Boolean.
                val status = if (equip) {
                    "True"
                } else {
                    "False"
                }
                // prodId is narrowed to Int for this form.
                val form = BadgeResultFrom(info.prodId.toInt(), status)
                val subscriber = makeSubscriber<VoidResult> {
                    form.dressUpType = dressUpType
                    equipStatus.postValue(form)
                }.ifError {
                    if (it is ResponseError) {
                        // Business code 1009 gets a fixed message about the badge limit; any other
                        // ResponseError shows the server's busiMessage.
                        if(it.busiCode == 1009){
                            ToastUtils.show("佩戴勋章数量已达上限，请取下后再佩戴")
                        }else{
                            ToastUtils.show(it.busiMessage)
                        } } else {
                        //网络异常时提示
                        ToastUtils.show("网络出现了问题~")
                    }
                }.withFinalCall {
                    isShowLoadingDialog.postValue(false)
                }.withSpecifiedCodes(501,1009,1010)
                handleResponse(Requests.create(UserService::class.java).changeUserBadgeStatus(form), subscriber)
            }

            //座驾
            "Car" -> {
                val form = VehicleResultFrom()
                // A zero prodId leaves bagId at the form's default value.
                if (info.prodId != 0L) {
                    form.bagId = info.prodId
                }
                form.carType = info.carType
                val subscriber = makeSubscriber<VoidResult> {
                    // The vehicle form is posted without a dressUpType being set, unlike the other
                    // branches.
                    equipStatus.postValue(form)
                }.ifError {
                    if (it !is ResponseError) {
                        //网络异常时提示
                        ToastUtils.show("网络出现了问题~")
                    }
                }.withFinalCall {
                    isShowLoadingDialog.postValue(false)
                }
                if (equip) {
                    handleResponse(Requests.create(UserService::class.java).employVehicle(form), subscriber)
                } else {
                    handleResponse(Requests.create(UserService::class.java).unemployVehicle(form), subscriber)
                }
            }
            "Fans" -> {
                // The fan badge is identified by programId, narrowed to Int, rather than by prodId
                // or bagId.
                val form = BadgeResultFrom(programId = info.programId.toInt())
                val subscriber = makeSubscriber<VoidResult> {
                    form.dressUpType = dressUpType
                    equipStatus.postValue(form)
                }.ifError {
                    if (it !is ResponseError) {
                        //网络异常时提示
                        ToastUtils.show("网络出现了问题~")
                    }
                }.withFinalCall {
                    isShowLoadingDialog.postValue(false)
                }
                if (equip) {
                    handleResponse(Requests.create(UserService::class.java).equipUserFansBadge(form), subscriber)
                } else {
                    handleResponse(Requests.create(UserService::class.java).unEquipUserFansBadge(form), subscriber)
                }
            }
            else -> {
                // Unknown types make no request but still clear the loading flag, as every request
                // branch does in its final call.
                isShowLoadingDialog.postValue(false)
            }
        }
    }
}
