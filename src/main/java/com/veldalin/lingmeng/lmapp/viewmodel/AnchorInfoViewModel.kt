/*
 * Loads and edits an anchor's profile through UserService and publishes each result in its own
 * LiveData for the screen to observe. queryAnchorInfo fills both materialResult and picListData.
 * The add, update and delete picture calls each get a refreshPictures subscriber that re-runs
 * queryAnchorInfo on success, so the picture list is always reloaded from the server.
 * queryLocations rebuilds provinces and cities together so they stay paired by index.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.AnchorCitiesInfo
import com.veldalin.lingmeng.common.bean.beans.AnchorHobbiesInfo
import com.veldalin.lingmeng.common.bean.beans.AnchorMaterialInfo
import com.veldalin.lingmeng.common.bean.beans.AnchorPictureInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.AnchorInfoForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * 主播资料：年龄、星座、爱好、家乡和居住地、连麦图片
 */
class AnchorInfoViewModel : BaseViewModel() {

    /**
     * Created on first use, so a view model that never makes a request builds no service.
     */
    private val mUserService by lazy { Requests.create(UserService::class.java) }

    /**
     * Ages 18 to 60 inclusive as strings, 43 entries.
     */
    val AGE_LIST = ArrayList((18..60).map { it.toString() })

    val CONSTELLATION_LIST = arrayListOf("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座")

    /** 省份，和 cities 一一对应 */
    val provinces = ArrayList<String>()
    val cities = ArrayList<List<String>>()

    /** 当前点击的连麦图片 */
    var currentPicInfo: AnchorPictureInfo? = null

    val materialResult by lazy { MutableLiveData<AnchorMaterialInfo>() }
    val picListData by lazy { MutableLiveData<MutableList<AnchorPictureInfo>>() }
    val locationResult by lazy { MutableLiveData<ArrayList<AnchorCitiesInfo>>() }
    val hobbyResult by lazy { MutableLiveData<List<AnchorHobbiesInfo>>() }
    val editResult by lazy { MutableLiveData<Boolean>() }
    val hideLoadinvDialog by lazy { MutableLiveData<Boolean>() }

    /** 图片弹窗里的操作：TakePic、Photo、Replace、Del */
    val actionData by lazy { MutableLiveData<String>() }

    fun queryAnchorInfo() {
        mUserService.queryAnchorInfo().handleResponse(makeSubscriber<AnchorMaterialInfo> {
            materialResult.value = it
            // toMutableList makes a new list, so the screen can change it without touching the
            // profile object.
            picListData.value = it.backgroundPicList.toMutableList()
        }.ifError {
            // A failed profile query only raises hideLoadinvDialog; it shows no toast.
            hideLoadinvDialog.value = true
        })
    }

    fun queryHobbies() {
        // The server returns plain names; each is wrapped in an AnchorHobbiesInfo with only hobby
        // set.
        mUserService.queryHobbies().handleResponse(makeSubscriber<ArrayList<String>> { list ->
            hobbyResult.value = list.map { AnchorHobbiesInfo().apply { hobby = it } }
        })
    }

    fun queryLocations() {
        mUserService.queryLocations().handleResponse(makeSubscriber<ArrayList<AnchorCitiesInfo>> { list ->
            provinces.clear()
            cities.clear()
            list.forEach {
                provinces.add(it.province)
                cities.add(it.cityList)
            }
            // Published after both lists are filled, so observers can read provinces and cities in
            // their callback.
            locationResult.value = list
        })
    }

    fun updateAnchorInfo(age: String?, constellation: String?, hobbies: String?, livingCity: String?,
                         livingProvince: String?, locCity: String?, locProvince: String?) {
        val form = AnchorInfoForm(age, constellation, hobbies, livingCity, livingProvince, locCity, locProvince)
        mUserService.updateAnchorInfo(form).handleResponse(makeSubscriber<VoidResult> {
            editResult.value = true
        }.ifError {
            // Only a ResponseError carries busiMessage; other errors pass without a toast or any
            // LiveData change.
            if (it is ResponseError) ToastUtils.show(it.busiMessage)
        })
    }

    fun addAnchorPicture(picUrl: String) {
        // Each picture call builds a fresh refreshPictures subscriber rather than sharing one
        // instance.
        mUserService.addAnchorPicture(AnchorInfoForm(picUrl = picUrl)).handleResponse(refreshPictures())
    }

    fun updateAnchorPicture(recordId: String, picUrl: String) {
        mUserService.updateAnchorPicture(AnchorInfoForm(picUrl = picUrl, recordId = recordId)).handleResponse(refreshPictures())
    }

    fun deleteAnchorPicture(recordId: String) {
        mUserService.deleteAnchorPicture(AnchorInfoForm(recordId = recordId)).handleResponse(refreshPictures())
    }

    /** 图片改动后重新查询资料，列表随之刷新 */
    private fun refreshPictures() = makeSubscriber<VoidResult> {
        // Reloading the whole profile also replaces picListData with the server's list.
        queryAnchorInfo()
    }.ifError {
        hideLoadinvDialog.value = true
        if (it is ResponseError) ToastUtils.show(it.busiMessage)
    }
}
