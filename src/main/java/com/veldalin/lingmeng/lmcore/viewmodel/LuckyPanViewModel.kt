/*
 * Requests the normal and senior lucky-pan pages, spins and double-card use through UserService,
 * and spreads each response over the LiveData fields below for the screen to observe. One response
 * usually fills several fields at once: page data, a shared LuckyPanCommonData summary, rank
 * lists, a double-time bean, cards and a compose flag. normalPage, seniorPage, queryPageInfo and
 * rotate each publish a new luckyPanCommonData object, so the last one to finish sets it.
 * queryPageInfo uses the short-timeout service and every other call uses the default one.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.LuckyPanCommonData
import com.veldalin.lingmeng.common.bean.beans.LuckyPanPageBean
import com.veldalin.lingmeng.common.bean.beans.RotateResult
import com.veldalin.lingmeng.common.bean.beans.SingleAwardRank
import com.veldalin.lingmeng.common.bean.beans.SingleLuckyCard
import com.veldalin.lingmeng.common.bean.beans.UseDoublePossibilityBean
import com.veldalin.lingmeng.common.bean.form.EmptyForm
import com.veldalin.lingmeng.common.bean.form.RotateForm
import com.veldalin.lingmeng.common.bean.form.UseCardForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse

class LuckyPanViewModel:BaseViewModel() {
    private val mUserService by lazy { Requests.create(UserService::class.java) }
    /**
     * Both services are built on first use; only queryPageInfo uses this short one.
     */
    private val mUserServiceShort by lazy { Requests.createShort(UserService::class.java) }

    val normalLuckyPanPageData by lazy {
        MutableLiveData<LuckyPanPageBean>()
    }
    val highLuckyPanPageData by lazy {
        MutableLiveData<LuckyPanPageBean>()
    }
    val luckyPanCommonData by lazy {
        MutableLiveData<LuckyPanCommonData>()
    }
    val rotateResultData by lazy {
        MutableLiveData<RotateResult>()
    }
    val showResuleData by lazy {
        MutableLiveData<Boolean>()
    }
    val doublePossibilityData by lazy {
        MutableLiveData<UseDoublePossibilityBean>()
    }
    val luckCardsData by lazy {
        MutableLiveData<List<SingleLuckyCard>>()
    }
    val carComposeData by lazy {
        MutableLiveData<Boolean>()
    }
    val normalRanksData by lazy {
        MutableLiveData<List<SingleAwardRank>>()
    }
    val highRanksData by lazy {
        MutableLiveData<List<SingleAwardRank>>()
    }
    /**
     * These two failure flags are set to true only from rotate's error path, and the type string
     * picks which one.
     */
    val rotateFailNormalData by lazy {
        MutableLiveData<Boolean>()
    }
    val rotateFailHighData by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Fills the normal page data, the shared summary and the normal ranks from one response.
     */
    fun normalPage(){
        mUserService.normalPage(EmptyForm()).handleResponse(makeSubscriber {
            normalLuckyPanPageData.value=it
            // A new summary is built each time, copying only luck total, coin, current luck and
            // token count from the page.
            luckyPanCommonData.value=LuckyPanCommonData().also {data->
                data.luckTtl=it.luckTtl
                data.moCoin=it.moCoin
                data.nowLuck=it.nowLuck
                data.tokenNum=it.tokenNum
            }
            normalRanksData.value=it.ranks
        })
    }
    /**
     * Besides the page data, fills the fields that only the senior page loads: double time, luck
     * cards and the compose flag.
     */
    fun seniorPage(){
        mUserService.seniorPage(EmptyForm()).handleResponse(makeSubscriber {
            highLuckyPanPageData.value=it
            luckyPanCommonData.value=LuckyPanCommonData().also {data->
                data.luckTtl=it.luckTtl
                data.moCoin=it.moCoin
                data.nowLuck=it.nowLuck
                data.tokenNum=it.tokenNum
            }
            doublePossibilityData.value=UseDoublePossibilityBean().also {bean->
                bean.doubleTime=it.doubleLuckTime
            }
            luckCardsData.value=it.luckCards
            carComposeData.value=it.canCompose
            highRanksData.value=it.ranks
        })
    }

    /**
     *  这个查询页面需要用缩短时间的
     */
    fun queryPageInfo(){
        // Refreshes both rank lists and the double time without reloading either whole page.
        mUserServiceShort.queryPageInfo().handleResponse(makeSubscriber {
            highRanksData.value=it.seniorRanks
            normalRanksData.value=it.normalRanks
            doublePossibilityData.value=UseDoublePossibilityBean().also {bean->
                bean.doubleTime=it.doubleLeftTime
            }
            // Only luckTtl and nowLuck are copied, so the published moCoin and tokenNum hold
            // whatever LuckyPanCommonData() leaves, not earlier values.
            luckyPanCommonData.value=LuckyPanCommonData().also { data ->
                data.luckTtl=it.luckTtl
                data.nowLuck=it.nowLuck
            }
        })
    }

    /**
     * 转动转盘, 高级转盘 type=Senior
     *
     */
    fun rotate(count:Int,type:String){
        mUserService.rotate(RotateForm(count,type)).handleResponse(
                        makeSubscriber<RotateResult> {
                            // The requested type is written into the result before it is
                            // published, so rotate(10, "Senior") yields a result whose type is
                            // "Senior".
                            rotateResultData.value=it.also {result->result.type=type}
                            luckyPanCommonData.value=LuckyPanCommonData().also {data->
                                data.luckTtl=it.luckTtl
                                // RotateResult names these mocoin and token, which map to moCoin
                                // and tokenNum.
                                data.moCoin=it.mocoin
                                data.nowLuck=it.nowLuck
                                data.tokenNum=it.token
                            }
                            doublePossibilityData.value=UseDoublePossibilityBean().also {bean->
                                bean.doubleTime=it.leftDoubleTime
                            }

                            // Only senior spins update the compose flag; normal spins leave
                            // carComposeData as it was.
                            if(type=="Senior"){
                                carComposeData.value=it.canCompose
                            }
                        }.ifError {
                           // The test is an exact, case-sensitive match, so "senior" or any other
                           // string sets the normal failure flag.
                           if(type=="Senior"){
                               rotateFailHighData.value=true
                           }else{
                               rotateFailNormalData.value=true
                           }
                        }
                )
    }

    /**
     * 使用加倍卡
     */
    fun useDoubleCard(goodId:Long){
        mUserService.useDoubleCard(UseCardForm(goodId)).handleResponse(makeSubscriber {
           // If luckCardsData has never been set, nothing runs, and the response is not published
           // either.
           luckCardsData.value?.let {datas ->
               for(c in datas){
                   // The count goes down on the first card in list order with num above zero, and
                   // the loop stops there.
                   if(c.num>0){
                       c.num = c.num - 1
                       break
                   }
               }
               // it is the useDoubleCard response, published as the new double-time bean.
               this.doublePossibilityData.value=it
           }
        })
    }
}
