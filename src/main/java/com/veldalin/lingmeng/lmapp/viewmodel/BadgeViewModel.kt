/*
 * Loads badge lists through UserService and publishes the results, errors and completion flags
 * into lazily created LiveData fields for an observing screen. Each request goes through
 * handleResponse with a subscriber built by makeSubscriber, whose success, ifError and
 * withFinalCall blocks write those fields. The user and fans badge lists are reshaped into flat
 * lists before publishing, with BadgeTitle header rows placed ahead of the equipped and unequipped
 * groups. The paging cursor offset is shared by queryBagMedalList and queryUserFansBadgeList, so a
 * call to either moves the position the other starts from.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.BadgeInfo
import com.veldalin.lingmeng.common.bean.beans.BadgeTitle
import com.veldalin.lingmeng.common.bean.beans.PackageResult
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.BadgeResultFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class BadgeViewModel : BaseViewModel(){

    val refreshData : MutableLiveData<ArrayList<PackageResult>> by lazy {
        MutableLiveData<ArrayList<PackageResult>> ()
    }

    val refreshLoading : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean> ()
    }

    val errorStatus : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean> ()
    }

    val finalState : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean> ()
    }

    val refreshUserBadgeResult : MutableLiveData<ArrayList<Any>> by lazy {
        MutableLiveData<ArrayList<Any>> ()
    }

    val refreshErrorStats : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean> ()
    }

    val userBadgeFinalStatus : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean> ()
    }

    val operationBadgeErrorStatus : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean> ()
    }

    val refreshUserFansBadgeResult : MutableLiveData<RootListLiveData<Any>> by lazy {
        MutableLiveData<RootListLiveData<Any>> ()
    }
    val startRefresh : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean> ()
    }

    val getAdapterData : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean> ()
    }

    val adapterData : MutableLiveData<List<Any?>> by lazy {
        MutableLiveData<List<Any?>> ()
    }

    /**
     * Paging cursor: reset to 0 on a pull and advanced by the size of each page received.
     */
    private var offset : Int = 0

    private val service : UserService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * Makes refreshLoading fire only on the first bag query in this ViewModel's lifetime.
     */
    private var isFirst : Boolean = true

    /**
     * isPull resets offset before the request; each success adds the returned count, so two pages
     * of 10 leave offset at 20.
     */
    fun queryBagMedalList(isPull : Boolean){
        if(isFirst){
            refreshLoading.value = true
            isFirst = false
        }
        if(isPull){
            offset = 0
        }
        handleResponse(service.queryBagMedalList(),
                makeSubscriber { p : ArrayList<PackageResult> ->
                    offset += p.size
                    refreshData.value = p
                }
                        .ifError {
                            errorStatus.value = true
                        }
                        .withFinalCall {
                            finalState.value = true
                        }
        )
    }

    /**
     * Business errors (ResponseError) show no toast here; any other failure shows a
     * network-problem toast, and both set refreshErrorStats.
     */
    fun queryUserBadgeList(){
        handleResponse(service.queryUserBadgeList(),makeSubscriber { t : BadgeInfo ->
            refreshUserBadgeResult.value = clearUpUserBadgeList(t)
        }.ifError { t->
            when(t){
                is ResponseError -> {

                }
                else ->{
                    ToastUtils.show("网络出现了问题~")
                }
            }
            refreshErrorStats.value = true
        }.withFinalCall {
            userBadgeFinalStatus.value = true
        }
        )
    }

    /**
     * t.isPull is set before reshaping because clearUpFansBadgeList reads it to decide whether to
     * add header rows.
     */
    fun queryUserFansBadgeList(isPull: Boolean){
        if(isPull){
            offset = 0
        }
        handleResponse(service.queryUserFansBadgeList(BadgeResultFrom(offset = offset)),makeSubscriber { t: BadgeInfo ->
            offset += t.list.size
            t.isPull = isPull
            refreshUserFansBadgeResult.value = clearUpFansBadgeList(t)
        }.ifError { t->
            when(t){
                is ResponseError -> {

                }
                else ->{
                    ToastUtils.show("网络出现了问题~")
                }
            }
            refreshErrorStats.value = true
        }.withFinalCall {
            userBadgeFinalStatus.value = true
        }
        )
    }

    /**
     * On success the full user badge list is fetched again, so refreshUserBadgeResult shows the
     * new equipped state.
     */
    fun operationUserBadge(id : Int,status : String){
        val badgeResultFrom = BadgeResultFrom(prodId = id, status = status)
        handleResponse(service.changeUserBadgeStatus(badgeResultFrom),makeSubscriber { t: VoidResult ->
            queryUserBadgeList()
        }.ifError { t->
            when(t){
                is ResponseError -> {
                    when(t.busiCode){
                        // busiCode 1009 gets a fixed message about reaching the equip limit; other
                        // business codes show the server's busiMessage.
                        1009 -> {//佩戴上限
                            ToastUtils.show("佩戴勋章数量已达上限，请取下后再佩戴")
                        }
                        else -> {
                            ToastUtils.show(t.busiMessage)
                        }
                    }
                }
                else ->{
                    ToastUtils.show("网络出现了问题~")
                }
            }
            operationBadgeErrorStatus.value = true

        }.withSpecifiedCodes(501,1009,1010)
        )
    }

    /**
     * Status 0 calls the equip endpoint and any other value calls the unequip endpoint; both set
     * startRefresh on success and operationBadgeErrorStatus on failure.
     */
    fun operationUserFansBadge(programId: Int,status: Int){
        if(status == 0) {
            handleResponse(
                service.equipUserFansBadge(BadgeResultFrom(programId = programId)),
                makeSubscriber { _: VoidResult ->
                    startRefresh.value = true
                }.ifError { t ->
                    when(t){
                        is ResponseError -> {
                            ToastUtils.show(t.busiMessage)
                        }
                        else -> {
                            ToastUtils.show("网络出现了问题~")
                        }
                    }
                    operationBadgeErrorStatus.value = true
                }.withSpecifiedCodes(
                    501,
                    1009,
                    1010
                )
            )
        }else{
            handleResponse(
                service.unEquipUserFansBadge(BadgeResultFrom(programId = programId)),
                makeSubscriber { _: VoidResult ->
                    startRefresh.value = true
                }.ifError { t ->
                    when(t){
                        is ResponseError -> {
                            // In this branch only busiCode 1009 gets the fixed limit message;
                            // every other business code shows busiMessage.
                            when(t.busiCode){
                                1009 -> {//佩戴上限
                                    ToastUtils.show("佩戴勋章数量已达上限，请取下后再佩戴")
                                }
                                else -> {
                                    ToastUtils.show(t.busiMessage)
                                }
                            }
                        }
                        else -> {
                            ToastUtils.show("网络出现了问题~")
                        }
                    }
                    operationBadgeErrorStatus.value = true
                }.withSpecifiedCodes(
                    501,
                    1009,
                    1010
                )
            )
        }
    }

    /**
     * Builds [equipped header, used items, unequipped header, unUsed items]; for 2 used and 3
     * unused the result has 7 entries: T1, u1, u2, T2, n1, n2, n3.
     */
    private fun clearUpUserBadgeList(datas : BadgeInfo) : ArrayList<Any> {
        val resultData = ArrayList<Any>()
        // With both groups empty no headers are added and an empty list is published.
        if(datas.used.isEmpty() && datas.unUsed.isEmpty() ){
            return resultData
        }
        val usedData = BadgeTitle()
        usedData.maxNum = datas.maxNum
        usedData.currentNum = datas.used.size
        usedData.isEquiped = true
        val unUsedData = BadgeTitle()
        unUsedData.currentNum = datas.unUsed.size
        unUsedData.isEquiped = false
        // Each item's isEquiped is set from the group it came from, overriding any value from the
        // server.
        if(datas.used.isNotEmpty()){
            datas.used.forEach {
                it.isEquiped = true
                resultData.add(it)
            }
        }
        if(datas.unUsed.isNotEmpty()){
            // The list holds exactly used.size items at this point, so this insert places the
            // unequipped header right after the used items.
            resultData.add(datas.used.size,unUsedData)
            datas.unUsed.forEach {
                it.isEquiped = false
                resultData.add(it)
            }
        }
        // The equipped header is always added at the front, even with no used items, giving T1,
        // T2, n1... in that case.
        resultData.add(0,usedData)
        return resultData
    }

    /**
     * A pull builds the first page with header rows; a later page returns only plain items, to be
     * appended after rows already shown.
     */
    private fun clearUpFansBadgeList(datas : BadgeInfo) : RootListLiveData<Any> {
        val resultData = RootListLiveData<Any>()
        resultData.isPull = datas.isPull
        // A missing hasMore is treated as no further pages.
        resultData.hasMore = datas.hasMore ?: false
        val list = ArrayList<Any>()
        resultData.list = list
        if(datas.isPull) {
            if (datas.equiped == null && datas.list.isEmpty()) {
                return resultData
            }
            //添加title
            val usedData = BadgeTitle()
            // At most one fans badge can be equipped, so the header's maximum is 1 and its count
            // is 1 or 0.
            usedData.maxNum = 1
            if (datas.equiped != null) {
                usedData.currentNum = 1
            } else {
                usedData.currentNum = 0
            }
            usedData.isEquiped = true
            val unUsedData = BadgeTitle()
            // unEquipSize counts unequipped badges beyond this page; when it is 0 or less the
            // page's own item count is used instead.
            if(datas.unEquipSize > 0 ){//如果总数不为0
                unUsedData.currentNum = datas.unEquipSize
            }else{
                unUsedData.currentNum = datas.list.size
            }

            unUsedData.isEquiped = false

            // Example: an equipped badge, 2 list items and unEquipSize 5 give T1(1/1), e, T2(5),
            // l1, l2.
            if (datas.equiped != null) {
                datas.equiped?.isEquiped = true
                list.add(datas.equiped!!)
            }
            // The unequipped header is added only when the page has items, so an equipped-only
            // result is T1, e.
            if (datas.list.isNotEmpty()) {
                list.add(unUsedData)
                datas.list.forEach {
                    it.isEquiped = false
                    list.add(it)
                }
            }

            list.add(0, usedData)
        }else{
            // An empty non-pull page returns an empty list with hasMore still set from the
            // response.
            if(datas.list.isEmpty()){
                return resultData
            }
            datas.list.forEach {
                it.isEquiped = false
                list.add(it)
            }
        }
        return resultData
    }

}
