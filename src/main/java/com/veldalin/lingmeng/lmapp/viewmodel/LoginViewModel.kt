/*
 * Drives a login screen: it requests an SMS code, which may first require a GeeTest captcha, logs
 * in by phone code or anchor account, and checks or binds a mobile number, with every outcome
 * going out through MutableLiveData fields the UI observes. When the code request answers with
 * flag true, startGeeTest builds the init and verify URLs for that phone, attaches mListener to
 * the shared config and starts the custom flow. A button click runs RequestAPI1 off the main
 * thread to fetch the captcha init JSON, and its onPostExecute hands that JSON to the config and
 * opens the challenge. The dialog result then runs RequestAPI2, which posts to the verify URL and
 * sets tickState from the reply. captchaURL and validateURL are shared between these steps, so
 * startGeeTest must run before either task.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.BindPhoneForm
import com.veldalin.lingmeng.common.bean.form.CheckMobileForm
import com.veldalin.lingmeng.common.bean.form.CheckPhoneForm
import com.veldalin.lingmeng.common.bean.form.GetValidCode
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.app.AppInitUtils
import com.veldalin.lingmeng.lmapp.business.support.LoginManager
import com.veldalin.lingmeng.lmapp.utils.GeeTestHttpUtils
import org.json.JSONException
import org.json.JSONObject

class LoginViewModel : BaseViewModel() {
    val TAG = "LoginViewModel"

    /**
     * Set to true when the code request needs no captcha, or when the captcha's second check
     * returns flag true; set to false on every failure path in RequestAPI2 except an empty reply.
     */
    val tickState by lazy { MutableLiveData<Boolean>() }
    val loginState by lazy { MutableLiveData<Boolean>() }

    /**
     * Works as an in-flight marker: it is false while startGetValidCode is pending and true again
     * from its final call, whatever the outcome.
     */
    val codeReponse by lazy { MutableLiveData<Boolean>() }

    /**
     * Shared by checkMobile, checkAdolescentMobile and bindPhone, so an observer cannot tell which
     * call produced a value.
     */
    val checkSuccess by lazy { MutableLiveData<Boolean>() }

    /**
     * Only checkMobile and bindPhone post here, and only for ResponseError failures; postValue
     * lets the update be delivered on the main thread.
     */
    val errorStatus by lazy { MutableLiveData<ResponseError>() }

    var gt3GeetestUtils: GT3GeetestUtils? = null
    /**
     * Created once for the view model and reused on every startGeeTest call; both timeouts are in
     * milliseconds, so 10000 means 10 s.
     */
    private val gt3Config by lazy {
        GT3ConfigBean().apply {
            pattern = 1
            //设置点击灰色区域是否消失
            setCanceledOnTouchOutside(true)
            //设置debug开关
            debug = false
            lang = null
//            First API timeout
            timeout = 10000
//            Second API timeout
            webviewTimeout = 10000
        }
    }

    /**
     * Only onButtonClick and onDialogResult advance the flow, in that order; the other callbacks
     * just log or do nothing.
     */
    private val mListener = object : GT3Listener() {
        override fun onDialogReady(duration: String?) {}

        override fun onDialogResult(result: String?) {
            // A new task is built for each result because an AsyncTask instance can be executed
            // only once.
            RequestAPI2().execute(result)
        }

        override fun onApi2Result(result: String?) {
        }

        override fun onStatistics(result: String) {
            Log.e(TAG, "GT3BaseListener-->onStatistics-->$result")
        }

        override fun onClosed(num: Int) {
            Log.e(TAG, "GT3BaseListener-->onClosed-->$num")
        }

        override fun onSuccess(result: String) {
            Log.e(TAG, "GT3BaseListener-->onSuccess-->$result")
        }

        override fun onFailed(errorBean: GT3ErrorBean) {
            Log.e(TAG, "GT3BaseListener-->onFailed-->$errorBean")
        }

        override fun onButtonClick() {
            RequestAPI1().execute()
        }

        override fun onApi1Result(result: String?) {
        }
    }

    /**
     * These stay empty until startGeeTest fills them; the background tasks read them later.
     */
    private var captchaURL = ""
    private var validateURL = ""

    fun startGetValidCode(phone: String) {
        codeReponse.value = false
        Requests.create(AppService::class.java)
                .startGetValidCode(GetValidCode(phone))
                .handleResponse(makeSubscriber<com.alibaba.fastjson.JSONObject> {
                    // Because the check is == true, a missing or non-Boolean flag skips the
                    // captcha and sets tickState to true straight away.
                    if (it.get("flag") == true)
                        startGeeTest(phone)
                    else
                        tickState.value = true
                }.ifError {
                    // The server message is shown only for the listed business codes; other errors
                    // show nothing here.
                    if (it is ResponseError) {
                        when (it.busiCode) {
                            5015, 5011, 5012, 5010,1106,503 -> {

                                ToastUtils.show(it.busiMessage)
                            }
                        }
                    }
                }.withSpecifiedCodes(5015,5010,5011,5012,1106
                        ,503)
                        .withFinalCall {
                            // This is set in the final call rather than in the success branch, so
                            // the UI is released after errors too.
                            codeReponse.value = true
                        }
                )
    }

    /**
     * Does nothing if there is no current activity. The URLs are reassigned before the phone is
     * appended, so repeated calls don't pile up parameters, e.g. base +
     * "user/acct/login/initGeetest?" + "mobile=123".
     */
    private fun startGeeTest(phone: String) {
        CommonInit.getInstance().getCurrentActivity()?.apply {
            gt3GeetestUtils = GT3GeetestUtils(this)
            captchaURL = AppInitUtils.REQUEST_BASE_URL + "user/acct/login/initGeetest?"
            validateURL = AppInitUtils.REQUEST_BASE_URL + "user/acct/login/verifyGeetestNew?"
            captchaURL += "mobile=$phone"
            validateURL += "mobile=$phone"
            logger.info("captchaURL:$captchaURL validateURL:$validateURL")
            // The listener is attached before init so that the flow's callbacks reach mListener.
            gt3Config?.setListener(mListener)
            gt3GeetestUtils?.init(gt3Config)
            gt3GeetestUtils?.startCustomFlow()
        }
    }

    fun startLogin(phone: String, code: String) {
        LoginManager.loginForMobile(phone, code, successCallBack = {
            loginState.value = true
        }, errorCallBack = {
            loginState.value = false
        })
    }

    fun startLoginByAnchorAccount(account: String, psd: String) {
        LoginManager.loginForAnchor(account, psd, successCallBack = {
            loginState.value = true
        }, errorCallBack = {
            loginState.value = false
        })
    }

    /**
     * Every ResponseError is forwarded to errorStatus, but only busiCode 500 also shows a toast;
     * other failures only set checkSuccess to false.
     */
    fun checkMobile(phone: String, code: String) {
        Requests.create(UserService::class.java)
                .checkMobile(CheckMobileForm(code, phone))
                .handleResponse(makeSubscriber<VoidResult> {
                    checkSuccess.value = true
                }.ifError {
                    checkSuccess.value = false
                    if (it is ResponseError) {
                        when (it.busiCode) {
                            500 -> {
                                ToastUtils.show(it.busiMessage)
                            }
                        }
                        errorStatus.postValue(it)
                    }
                })
    }

    /**
     * Unlike checkMobile, failures here give no toast and no errorStatus update.
     */
    fun checkAdolescentMobile(phone: String, code: String) {
        Requests.create(UserService::class.java)
                .checkAdolescentMobile(CheckMobileForm(code, phone))
                .handleResponse(makeSubscriber<VoidResult> {
                    checkSuccess.value = true
                }.ifError {
                    checkSuccess.value = false
                })
    }


    /**
     * The listener is detached first so that no later callback can start another request task.
     * Reading gt3Config here creates it if it was never used.
     */
    fun closeGeeTest() {
        gt3Config?.setListener(null)
        gt3GeetestUtils?.destory()
    }

    val checkCodeStatus by lazy { MutableLiveData<Boolean>() }
    /**
     * Reports through its own checkCodeStatus. Only non-ResponseError failures get the generic
     * network toast; business errors stay silent.
     */
    fun checkMobileCode(phone: String, code: String) {
        Requests.create(UserService::class.java)
                .checkBindMobile(CheckPhoneForm(phone, code))
                .handleResponse(makeSubscriber<VoidResult> {
                    checkCodeStatus.value = true
                }.ifError {
                    checkCodeStatus.value = false
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                })
    }

    /**
     * Fails the same way as checkMobile, and also shows a network toast for errors that are not a
     * ResponseError.
     */
    fun bindPhone(token: String, type: String) {
        Requests.create(UserService::class.java)
                .jPushBindMobile(BindPhoneForm(token, type))
                .handleResponse(makeSubscriber<VoidResult> {
                    checkSuccess.value = true
                }.ifError {
                    checkSuccess.value = false
                    if (it is ResponseError) {
                        when (it.busiCode) {
                            500 -> {
                                ToastUtils.show(it.busiMessage)
                            }
                        }
                        errorStatus.postValue(it)
                    } else ToastUtils.show("网络出现了问题~")
                })
    }

    /**
     *  请求API1接口
     */

    internal inner class RequestAPI1 : AsyncTask<Void, Void, JSONObject?>() {

        /**
         * Runs on a worker thread. A null body or a body that is not JSON ends in the catch and
         * returns null.
         */
        override fun doInBackground(vararg params: Void): JSONObject? {
            var result: String? = null

            result = GeeTestHttpUtils.requestGet(captchaURL)
            Log.e(TAG, "doInBackground: $result")
            return try {
                JSONObject(result)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        }

        override fun onPostExecute(parmas: JSONObject?) {
            Log.i(TAG, "RequestAPI1-->onPostExecute: $parmas")
            // Runs on the main thread. The JSON may be null here, and it is passed to the config
            // before getGeetest opens the challenge.
            gt3Config?.setApi1Json(parmas)
            gt3GeetestUtils?.getGeetest()
        }
    }


    /**
     *  请求API2接口
     */

    internal inner class RequestAPI2 : AsyncTask<String, Void, String?>() {

        /**
         * Only the first parameter is used. An empty dialog result skips the post and returns
         * null.
         */
        override fun doInBackground(vararg params: String): String? {
            var result: String? = null

            if (!TextUtils.isEmpty(params[0])) {
                result = GeeTestHttpUtils.requestPost(validateURL, params[0])
            }

            return result
        }

        override fun onPostExecute(result: String?) {
            Log.i(TAG, "RequestAPI2-->onPostExecute: $result")

            // An empty reply leaves tickState unchanged and shows the library's failure dialog
            // instead of a toast.
            if (!TextUtils.isEmpty(result)) {
                try {
                    val obj = JSONObject(result)
                    // getString throws JSONException when code or message is missing, which sends
                    // control to the catch below.
                    val code = obj.getString("code")
                    val message = obj.getString("message")
                    // The code is compared as a string, so a reply carrying "200" takes the data
                    // path.
                    when (code) {
                        "200" -> {
                            val jsonObject = obj.getJSONObject("data")
                            if (jsonObject != null) {
                                // getBoolean also throws when flag is missing, which ends in the
                                // same catch.
                                val flag = jsonObject.getBoolean("flag");
                                if (flag) {
                                    // 二次验证成功后，调用dismissGeetestDialog()关闭验证框
                                    gt3GeetestUtils?.dismissGeetestDialog()
                                    tickState.value = true
                                    logger.info("验证成功完成-------");
                                } else {
                                    tickState.value = false
                                    // optString returns "" for an absent key, so the fallback text
                                    // "验证失败" is shown then.
                                    var msg = jsonObject.optString("message");
                                    if (TextUtils.isEmpty(msg)) {
                                        ToastUtils.show("验证失败");
                                    } else {
                                        ToastUtils.show(msg);
                                    }
                                    gt3GeetestUtils?.dismissGeetestDialog()
                                }
                            } else {
                                tickState.value = false
                                ToastUtils.show("验证失败")
                                gt3GeetestUtils?.dismissGeetestDialog()

                            }
                        }
                        else -> {
                            tickState.value = false
                            ToastUtils.show(message)
                            gt3GeetestUtils?.dismissGeetestDialog()
                        }
                    }
                } catch (e: JSONException) {
                    // Every parse failure sets tickState to false, shows a retry toast and closes
                    // the dialog.
                    e.printStackTrace()
                    tickState.value = false
                    ToastUtils.show("解析异常，请重试")
                    gt3GeetestUtils?.dismissGeetestDialog()
                }

            } else {
                gt3GeetestUtils?.showFailedDialog()
            }
        }
    }
}
