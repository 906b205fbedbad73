package com.veldalin.lingmeng.lmapp.controllers.update

import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.FindNewsResult
import com.veldalin.lingmeng.common.bean.beans.HomePageTab
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.bean.form.FindNewsForm
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Asks the server what is new for this install (findNews): the home categories, which are stored
 * with their version and handed to the home tab, and, unless only the tabs are wanted, whether
 * login is forced, the start ads changed and the mourning style is on. ok runs when the check
 * starts, finish(false) when it is done, err when it fails.
 */
class CheckAppVersionTask(private val ok: () -> Unit, private val finish: (Boolean) -> Unit, private val err: () -> Unit) : RequestCaller {

    private val callerId: String = StringHelper.uuid()

    override fun getRequestCallerId(): String = callerId

    fun doCheck(activity: MainActivity?, onlyTab: Boolean, agreePrivacy: String?) {
        ok()
        val form = FindNewsForm()
        form.homeCategoryVersion = SessionUtils.getTabVersion()
        form.startAdsVersion = SessionUtils.getAdVersion()
        form.agreePrivacy = agreePrivacy
        Requests.create(AppService::class.java).findNews(form).handleResponse(makeSubscriber<FindNewsResult> { result ->
            val viewModel = activity?.let { ViewModelProviders.of(it).get(MainViewModel::class.java) }
            result.homeCategory?.let { saveTabs(it, viewModel) }
            if (!onlyTab) {
                SessionUtils.forceLogin = result.forceLogin == "True"
                viewModel?.forceLogin?.value = SessionUtils.forceLogin
                viewModel?.adRefresh?.value = result.refreshStartAds == "True"
                viewModel?.isSadnessStyle?.value = result.showBlack
            }
            finish(false)
        }.ifError {
            err()
        })
    }

    private fun saveTabs(tab: HomePageTab, viewModel: MainViewModel?) {
        if (tab.homeCategories.isEmpty()) return
        val tabs = tab.homeCategories
        Completable.fromAction {
            val dao = LingMengDatabase.getInstance().tabDao()
            dao.deleteAllTab()
            dao.insert(tabs)
        }.subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
        SessionUtils.setTabVersion(tab.latestHomeCategoryVersion)
        viewModel?.tabDats?.value = tabs
    }
}
