/*
 * Loads discount and coupon lists and saves a discount setting through LiveRoomService, publishing
 * each outcome into LiveData fields that a view observes. Discount queries page by a private
 * offset, so a pull refresh must reset it before later load-more calls continue from it. Every
 * request sets finalStatus when it finishes; failed list queries set errorStatus plus a refresh or
 * load-more flag, while a failed setting update only shows a toast.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.CouponItemInfo
import com.veldalin.lingmeng.common.bean.beans.DiscountItemInfo
import com.veldalin.lingmeng.common.bean.form.CouponForm
import com.veldalin.lingmeng.common.bean.form.DiscountForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class DiscountListViewModel : BaseViewModel() {

    /**
     * Reset to 0 by a pull and grown by each page's item count; an error leaves it unchanged, so a
     * retry asks for the same page again.
     */
    private var offset = 0 //分页偏移量

    /**
     * 当前优惠列表
     */
    val result by lazy { MutableLiveData<RootListLiveData<DiscountItemInfo>>() }

    /**
     * 优惠券列表
     */
    val couponsResult by lazy { MutableLiveData<ArrayList<CouponItemInfo>>() }

    //错误信息
    val errorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //刷新
    val refreshStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //加载
    val loadmoreStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //更新优惠设置结果
    val discountStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //最终状态
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 查询优惠列表
     *@param isPull 是否刷新
     */
    fun queryDiscount(isPull: Boolean, sameDayMerge: String? = null) {
        if (isPull) {
            offset = 0
        }
        Requests.create(LiveRoomService::class.java)
            .queryDiscount(DiscountForm(offset, sameDayMerge))
            .handleResponse(makeSubscriber<RootListLiveData<DiscountItemInfo>> {
                // For example, a pull returning 20 items sets offset to 20, and the next load-more
                // sends offset 20.
                offset += it.list.size
                it.pull = isPull
                result.value = it
            }.ifError {
                errorStatus.value = true
                if (isPull) {
                    refreshStatus.value = true
                } else {
                    loadmoreStatus.value = true
                }
            }
            .withFinalCall {
                finalStatus.value = true
            })
    }

    fun updateDiscountSet() {
        Requests.create(LiveRoomService::class.java)
            .updateDiscountSet()
            .handleResponse(makeSubscriber<Boolean> {
                discountStatus.value = it
            }.ifError {
                ToastUtils.show("网络异常，请检查网络！")
            }
            .withFinalCall {
                finalStatus.value = true
            })
    }

    fun queryCoupons(tplId: Int) {
        Requests.create(LiveRoomService::class.java)
            .queryCouponInfo(CouponForm(if (tplId != 0) tplId else null))
            .handleResponse(makeSubscriber<ArrayList<CouponItemInfo>> {
                couponsResult.value = it
            }.ifError {
                errorStatus.value = true
                // Coupon errors always set refreshStatus, as this query has no load-more paging.
                refreshStatus.value = true
            }
            .withFinalCall {
                // finalStatus is shared by all three requests, so its observers cannot tell which
                // one ended.
                finalStatus.value = true
            })
    }
}
