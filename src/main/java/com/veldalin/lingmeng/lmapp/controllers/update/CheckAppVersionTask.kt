package com.veldalin.lingmeng.lmapp.controllers.update

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.BuildConfig
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.CheckVersionResult
import com.veldalin.lingmeng.common.bean.beans.FindNewsResult
import com.veldalin.lingmeng.common.bean.beans.HomePageTab
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.bean.form.FindNewsForm
import com.veldalin.lingmeng.common.init.CommonInit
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
 * login is forced, the start ads changed, the mourning style is on and a newer version is out (its
 * prompt offers the package). ok runs when the check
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
                result.version?.takeIf { it.versionCode > BuildConfig.VERSION_CODE }?.let { version ->
                    CommonInit.getInstance().clientVersionInfo = version
                    activity?.let { showUpdate(it, version) }
                }
            }
            finish(false)
        }.ifError {
            err()
        })
    }

    /** A newer version than this one: the prompt offers its package. */
    private fun showUpdate(activity: MainActivity, version: CheckVersionResult) {
        NewAlertDialog(activity)
                .setPromptFirstText("发现新版本 ${version.versionName}")
                .setPromptSecondText(version.content)
                .setPromptBtnCancel("以后再说")
                .setPromptBtnRight("立即更新")
                .showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl)))
                }))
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
