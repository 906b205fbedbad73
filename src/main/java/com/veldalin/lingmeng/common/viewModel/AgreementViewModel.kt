/*
 * Runs an agreement-consent flow and a start-up news report, publishing results through LiveData.
 * checkPrivacy loads the agreement for a type into agreementData. savePrivacy records consent and
 * marks that cached agreement signed, so it only has an effect on agreementData after checkPrivacy
 * has filled it. Both findNews methods build a FindNewsForm from stored tab and ad versions plus a
 * first-start flag derived from the saved app version, then stamp a time and send the form.
 */
package com.veldalin.lingmeng.common.viewModel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.AgreementData
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.AgreementResultForm
import com.veldalin.lingmeng.common.bean.form.CheckProtocolFoem
import com.veldalin.lingmeng.common.bean.form.FindNewsForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ToastUtils

class AgreementViewModel : BaseViewModel() {
    /**
     * Built lazily on first use, so one service instance serves every request made by this
     * ViewModel.
     */
    private val mUserService: UserService by lazy {
        Requests.create(UserService::class.java)
    }
    val agreementData: MutableLiveData<AgreementData> by lazy {
        MutableLiveData<AgreementData>()
    }
    val result: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val privacyDialogStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun checkPrivacy(type: String) {
        val observable = mUserService.checkProtocol(CheckProtocolFoem(type))
        val subscriber = makeSubscriber<AgreementData> {
            agreementData.value =it
        }.ifError {
            // Only ResponseError failures show their business message as a toast; every failure
            // prints its stack trace.
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            }
            it.printStackTrace()
        }.withSpecifiedCodes(BusiConstant.TOAST_CODE)
        handleResponse(observable, subscriber)
    }

    fun savePrivacy(code: String) {
        // Consent is always sent as TRUE; the code passed in names which agreement is accepted.
        val form = AgreementResultForm(BusiConstant.BooleanType.TRUE, code)
        val observable = mUserService.agreement(form)
        handleResponse(observable, makeSubscriber<VoidResult> {
            // If agreementData is still empty, the comparison with the non-null code is false and
            // nothing is marked. The sign flag is changed on the held object in place, which does
            // not notify agreementData observers, so callers learn of success through result.
            if (code == agreementData.value?.agreementCode) {
                agreementData.value?.sign = true
            }
          result.value=true
        })
    }

    fun findNews2() {
        val form = FindNewsForm()
        form.homeCategoryVersion = SessionUtils.getTabVersion()
        form.startAdsVersion = SessionUtils.getAdVersion()
        val version = SharedPreferencesUtils.getString(BusiConstant.VERSION, "")
        // A missing or different stored version counts as a first start and stores the current one
        when {
            TextUtils.isEmpty(version) -> {
                form.appFirstStart = true
                SharedPreferencesUtils.commitString(
                    BusiConstant.VERSION,
                    "5.32.2"
                )
            }
            // A matching stored version leaves appFirstStart null rather than false and writes
            // nothing.
            version == "5.32.2" -> {
                form.appFirstStart = null
            }
            else -> {
                form.appFirstStart = true
                SharedPreferencesUtils.commitString(
                    BusiConstant.VERSION,
                    "5.32.2"
                )
            }
        }
        // The send time is kept under its own key; findNews stamps a different key, so the two
        // calls are timed separately.
        SharedPreferencesUtils.commitLong("WAKE_UP_KEY", System.currentTimeMillis())
        whatEver(mUserService.findNews2(form))
    }


    fun findNews() {
        val form = FindNewsForm()
        form.homeCategoryVersion = SessionUtils.getTabVersion()
        form.startAdsVersion = SessionUtils.getAdVersion()
        val version = SharedPreferencesUtils.getString(BusiConstant.VERSION, "")
        // A missing or different stored version counts as a first start and stores the current one
        when {
            TextUtils.isEmpty(version) -> {
                form.appFirstStart = true
                SharedPreferencesUtils.commitString(
                    BusiConstant.VERSION,
                    "5.32.2"
                )
            }
            // For example, a stored "5.32.1" falls to the else branch, sets appFirstStart true and
            // overwrites the stored value with "5.32.2".
            version == "5.32.2" -> {
                form.appFirstStart = null
            }
            else -> {
                form.appFirstStart = true
                SharedPreferencesUtils.commitString(
                    BusiConstant.VERSION,
                    "5.32.2"
                )
            }
        }
        SharedPreferencesUtils.commitLong("FINDNEWS_KEY", System.currentTimeMillis())
        // Unlike findNews2, this builds an AppService on each call instead of using mUserService.
        whatEver(Requests.create(AppService::class.java).findNews(form))
    }

    override fun needClearRequest(): Boolean {
        return false
    }

}
