/*
 * Fetches the user's card information and reshapes it into one flat list for display, publishing
 * the outcome through three LiveData fields. queryUserCards pairs the request with a subscriber
 * holding success, error and final callbacks and passes both to handleResponse. The success
 * callback runs the response through sourceConfigure before posting it, giving discount entry,
 * coupon entry, one month-card entry, then the cards.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.UserCardsResult
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse

class UserCardsViewModel :BaseViewModel(){


    val result: MutableLiveData<List<UserCardsResult>> by lazy {
        MutableLiveData<List<UserCardsResult>>()
    }

    val errorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val finalStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun queryUserCards() {
        val observable = Requests.create(UserService::class.java).queryUserCardsInfo()
        val des = makeSubscriber<UserCardsResult>{
            // postValue may be called from any thread, while the error and final callbacks assign
            // value directly and so must run on the main thread.
            result.postValue(sourceConfigure(it))
        }.ifError {
            errorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        }
        observable.handleResponse(des)
    }

    /**
     * Builds the display list: discount / coupon tickets first, then the month card item, then the cards.
     */
    private fun sourceConfigure(result: UserCardsResult): MutableList<UserCardsResult> {
        val list = mutableListOf<UserCardsResult>()
        result.discountInfo?.let {
            list.addAll(arrayOf(UserCardsResult(discountInfo = it, tag = "gift_ticket", type = 1)))
        }
        result.couponInfo?.let {
            list.addAll(arrayOf(UserCardsResult(couponInfo = it, tag = "recharge_coupon_ticket", type = 1)))
        }

        // Flags the last type-1 item: with both tickets present the coupon item gets the flag,
        // with only a discount the discount item does, and with neither nothing is flagged.
        if(list.isNotEmpty()){
            list.last()?.isLastDiscount = true
        }

        // The month-card item is always added, even when its fields are null, so the returned list
        // is never empty.
        list.add(UserCardsResult(type = 2 ,
                monCardPic = result.monCardPic,
                monthCardExpTime = result.monthCardExpTime,
                buyMonthCardDesc = result.buyMonthCardDesc,
                lotter = result.lotter,
                monthCardValid =  result.monthCardValid))

        if (!result.cardList.isNullOrEmpty()) {
            // This flags the response's own first card object, which is then added as is.
            result.cardList?.first()?.isFirst = true

            list.addAll(result.cardList ?: mutableListOf())
        }
        return list
    }


}
