/*
 * Keeps the home page's state as LiveData: the tab list, private and interaction message counts, a
 * tab-state signal and the home activities. getTab reads tabs from the local database on the IO
 * scheduler. It posts them, or posts the built-in localTabs when the table is empty.
 * setFirstTabTitle and the cached recommendStatus decide the first "Recom" tab's title, and getTab
 * reuses that cache. Network and RongCloud queries post their results straight into their
 * LiveData. The tab subscription is kept in disposable, which is disposed before each new query
 * and in onCleared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.OrdinaryActivitiesBean
import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.bean.form.EmptyForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomePageViewModel : BaseViewModel() {

    /**
     * Returns true only for a "Recom" tab whose global flag differs from the cached
     * recommendStatus. For example, cache null and global false gives cache false, title 首页,
     * result true; a repeat call with the same flag returns false and leaves the title alone. A
     * null global flag against a non-null cache clears the cache and returns true without
     * renaming.
     */
    fun setFirstTabTitle(tab: NewProgramTab): Boolean{
        if (tab.typeCode != "Recom"){
            return false
        }
        if (recommendStatus != GlobalUtils.gloRecommendStatus){
            //先保存以哪个标题显示
            recommendStatus = GlobalUtils.gloRecommendStatus
            recommendStatus?.let {  status ->
                if (status) {
                    tab.typeName = "推荐"
                } else {
                    tab.typeName = "首页"
                }
            }
            return true
        }
        return false
    }
    /**
     * Subscription of the latest getTab query, kept so a later query or onCleared can dispose it.
     */
    var disposable: Disposable? = null
    val programTabList: MutableLiveData<List<NewProgramTab>> by lazy {
        MutableLiveData<List<NewProgramTab>>()
    }

    val isShowLoadingStatus:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val getPMsgCount:MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    val getTabState:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val newMsgCount: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    val ordinaryActivities: MutableLiveData<OrdinaryActivitiesBean> by lazy {
        MutableLiveData<OrdinaryActivitiesBean>()
    }
    /**
     * Built-in tabs from init, posted only when the database holds no tabs.
     */
    private val localTabs = ArrayList<NewProgramTab>()
    //缓存 判断推荐标签 显示内容 是首页还是推荐
    var recommendStatus:Boolean? = null

    /**
     * Guests return here without sending the request, so newMsgCount keeps its last value.
     */
    fun queryInteractMsgCount() {
        if (SessionUtils.isRegUser.not())
            return

        handleResponse(Requests.create(UserService::class.java).queryMsgCount(
                EmptyForm()
        ), makeSubscriber {
            newMsgCount.postValue(it.newCount)
        })
    }

    fun getTab() {
        // Disposing first keeps an older database read from posting after a newer one.
        disposable?.dispose()
        disposable = Completable.create { it.onComplete() }
                .andThen(LingMengDatabase.getInstance().tabDao().getTabs())
                .subscribeOn(Schedulers.io())
                .subscribe({ tabs ->
                    if (null != programTabList.value && programTabList.value!!.isEmpty().not()) return@subscribe
                    logger.info("Tab 获取成功时间 = " + System.currentTimeMillis())
                    // An empty table sets the tab version to "1", signals getTabState and falls
                    // back to localTabs.
                    if (tabs.isNotEmpty()) {
                        // Only the first tab's title is adjusted; its result is ignored here.
                        setFirstTabTitle(tabs.first())
                        programTabList.postValue(tabs)
                    } else {
                        SessionUtils.setTabVersion("1")
                        getTabState.postValue(true)
                        programTabList.postValue(localTabs)
                    }
                }, { it.printStackTrace() })
    }

    //查询私信
    fun queryRongPrivateCount() {
        RongCloudManager.queryPMessage {
            getPMsgCount.postValue(it)
        }
    }

    fun getPackageState() {
    }

    //获取首页活动
    fun ordinaryActivities() {
        handleResponse(Requests.create(UserService::class.java).ordinaryActivities(), makeSubscriber{
            // Uses value rather than postValue, so this callback must run on the main thread.
            ordinaryActivities.value = it
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a pending tab read from posting into a cleared ViewModel.
        disposable?.dispose()
    }

    init {
        if ("" == "") {
            // Created without typeName; setFirstTabTitle gives it one as long as the global flag
            // is non-null.
            val first = NewProgramTab(typeCode = "Recom")
            setFirstTabTitle(first)
            localTabs.add(first)
            localTabs.add(NewProgramTab(typeName = "热门", typeCode = "Hot"))
            localTabs.add(NewProgramTab(typeName = "新秀", typeCode = "New"))
            localTabs.add(NewProgramTab(typeName = "舞神", typeCode = "Dancer"))
            localTabs.add(NewProgramTab(typeName = "唱将", typeCode = "Singer"))
            localTabs.add(NewProgramTab(typeName = "娱乐", typeCode = "Funny"))
        } else {
            localTabs.add(NewProgramTab(typeName = "颜值", typeCode = "Hot"))
        }
    }
}
