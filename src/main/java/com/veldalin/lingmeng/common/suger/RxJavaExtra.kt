/*
 * Turns server responses wrapped in Root into plain data streams for the four RxJava source types.
 * Each type has its own private afterRequest, and the four copies share the same mapping logic. A
 * code of 200 yields the data, or an empty VoidResult, collection or array built from the declared
 * type when data is null. Any other code first runs a side effect chosen by code (toast, logout
 * plus login prompt, gift-limit dialog, real-name or phone dialog, or nothing) and then throws a
 * ResponseError that subscribers receive through onError. The public extensions choose the
 * callbacks, optionally add RunOnMainSchedulerTransformer, and pass specifiedCodes, which skip the
 * side effects; handleWithRawResponse skips afterRequest altogether.
 */
package com.veldalin.lingmeng.common.suger

import android.text.Html
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.ResponseErrorCodes
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.basic.exceptions.SerializationException
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.SuperviseMoneyInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.net.CancelableObservableSubscriber
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.reflect.ClassInfo
import com.veldalin.lingmeng.common.utils.reflect.ReflectUtil
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.rong.imlib.RongIMClient
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType

/**
 * Message text carried by each ResponseError raised when no empty default can be built for null
 * data.
 */
private const val MSG_DATA_FAILURE = "未能正确的获取数据"
/**
 * Code paired with MSG_DATA_FAILURE in those errors; being -200, it can never equal the success
 * code 200 checked below.
 */
private const val REQUEST_RETURN_TYPE_DEF_ERROR = -200

/**
 * Maps each Root inside RxJava map, so anything thrown here reaches the subscriber's onError
 * rather than the caller. Codes listed in specifiedCodes are rethrown at once with no toast or
 * dialog; the default empty array gives no code that shortcut.
 */
private fun <T> Observable<Root<T>>.afterRequest(specifiedCodes: IntArray = intArrayOf()): Observable<T> = this.map {
    val code: Int = it.code
    // The code != 200 guard keeps success working even if a caller lists 200. Example:
    // specifiedCodes = [X] and response code X gives ResponseError(X, message) with no UI; code
    // 200 still goes down the success path.
    if (specifiedCodes.contains(code) && code != 200) {
        throw ResponseError(it.code, it.message.toString())
    }
    // Non-null data is returned unchanged. Null data is replaced by an empty value derived from
    // the declared type, because RxJava 2 map rejects a null result with a NullPointerException.
    if (code == 200) {
        //请求成功
        return@map it.data ?: run {
            // _typeParameter_ is handled as a java.lang.reflect.Type. The when below reduces it to
            // the ClassInfo of a raw class, or returns early for generic arrays.
            val resultType = it._typeParameter_
            //从resultType中得到原始类型
            val rawType: ClassInfo = when (resultType) {
                is Class<*> -> {
                    //如果rawType是Class，说明数据本身就不带泛型参数
                    ReflectUtil.getClassInfo(resultType)
                }
                is ParameterizedType -> {
                    //数据带有泛型参数，需要提取出来原始类型
                    val rawType = resultType.rawType
                    // Example: for T = List<User>, the Type is a ParameterizedType whose raw type
                    // is the List class, so an empty ArrayList comes out below. A raw type that is
                    // not a Class ends in a ResponseError carrying REQUEST_RETURN_TYPE_DEF_ERROR.
                    if (rawType is Class<*>)
                        ReflectUtil.getClassInfo(rawType)
                    else
                        throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
                }
                is GenericArrayType -> {
                    //说明最终返回数据的下一级别数据全是泛型
                    val componentType = resultType.genericComponentType
                    // Returns a zero-length array of the component type directly from map,
                    // skipping the collection checks below.
                    return@map java.lang.reflect.Array.newInstance(componentType as Class<*>, 0) as T
                }
                else ->
                    throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
            }
            when {
                //支持空数据为VoidResult
                rawType.isOf(VoidResult::class.java) -> VoidResult() as T
                // The isOf checks run in order and the first match wins: VoidResult, then List as
                // ArrayList, Map as HashMap, Set as HashSet. A raw type that matches none of them
                // ends in a ResponseError, since no empty default exists for it.
                rawType.isOf(List::class.java) -> arrayListOf<Any>() as T
                rawType.isOf(Map::class.java) -> hashMapOf<Any, Any>() as T
                rawType.isOf(Set::class.java) -> hashSetOf<Any>() as T
                else -> throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
            }
        }
    }
    // Failure path: each branch only causes side effects, then reaches the ResponseError throw at
    // the end. Callers therefore still get onError for a non-200 code that is not in
    // specifiedCodes. Branches that set it.message change only the text of that error.
    when (code) {
        BusiConstant.ErrorCodes.SYSTEM_ERROR -> {
            //系统异常
            Observable.just("系统异常").compose(DefaultRxTransformer()).subscribe {
                try {
                    ToastUtils.show(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    reportCrash("弹出窗口出错", e)
                }
            }
        }
        // Local session data is deleted before anything else. The RongIM connection is logged out
        // only when its status is CONNECTED. The thrown error still carries the server message.
        BusiConstant.ErrorCodes.SESSION_PAST -> {
            //登录失效
            SessionUtils.deleteSession()
            if (RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                RongCloudManager.logout()
            }
            //在主线程弹出登录框
            GlobalUtils.switchMain {
                showLoginDialogFragment()
            }
        }

        // No toast or dialog for this code, but the ResponseError below is still thrown with the
        // original message, so the caller's error handler can react to it.
        BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
            //不做提示
        }

        // For this code, message holds JSON for SuperviseMoneyInfo rather than plain display text.
        ResponseErrorCodes.ERROR_CODE_SEND_GIFT_LIMIT -> {
            try {
                // If parsing throws SerializationException, the catch below only prints it and
                // message is left as is, so the ResponseError carries the raw JSON. Other
                // exception types are not caught and become the stream's error in place of the
                // ResponseError.
                val jsonObject: SuperviseMoneyInfo = JsonUtil.deserializeAsObject(it.message.toString(), SuperviseMoneyInfo::class.java)
                // Builds one line of HTML from three font runs: context1 and context2 in fixed
                // #333333, and rate in the server-supplied rateColor.
                val richText = "<font color='#333333'>${jsonObject.context1}</font><font color='${jsonObject.rateColor}'>${jsonObject.rate}</font><font color='#333333'>${jsonObject.context2}</font>"
                // The Spanned is built here on the thread running map; only the dialog
                // construction runs inside switchMain.
                val spanned = Html.fromHtml(richText)
                GlobalUtils.switchMain {
                    // The dialog needs a BaseActivity. If the current activity is null or of
                    // another type, nothing is shown, yet message is still cleared below.
                    val act = CommonInit.instance.currentActivity as? BaseActivity
                    act?.run {
                        val _dialog = NewAlertDialog(this).setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                                .setPromptFirstText("温馨提示", 16f, R.color.black_333)
                        _dialog.setPromptSecondText(spanned ?: "", 14f, R.color.black_333)
                                .setPromptBtnRight(size = 16f, color = R.color.btn_color)
                                .showAlert()
                    }
                }
                // Cleared after the dialog is scheduled, so the final ResponseError carries an
                // empty message instead of the JSON.
                it.message = ""
            } catch (e: SerializationException) {
                e.printStackTrace()
            }

        }

        // Shows the real-name dialog without using the server text, then empties the message, so
        // the resulting ResponseError has no text.
        ResponseErrorCodes.ERROR_CODE_REAL_NAME -> {
            //实名认证
           GlobalUtils.showRealNameDialog()
            it.message = ""
        }

        // The server message is handed to the bind-phone dialog before it is cleared. Swapping the
        // two steps would give the dialog an empty string.
        ResponseErrorCodes.ERROR_CODE_PHONE_CHECK -> {
            //绑定手机
            GlobalUtils.showBindPhoneDialog(it.message.toString())
            it.message = ""
        }


        else -> Observable.just(it.message.toString()).compose(DefaultRxTransformer()).subscribe {
            // Fallback for every other non-200 code: the server message itself is toasted, and the
            // ResponseError keeps it unchanged.
            try {
                ToastUtils.show(it)
            } catch (e: Exception) {
                e.printStackTrace()
                reportCrash("弹出窗口出错", e)
            }
        }

    }
    //抛出异常Consumer<Throwable>会收到，但是SuccessHandler不会执行
    throw ResponseError(it.code, it.message.toString())
}

/**
 * Flowable copy of the Observable mapping, applied to every item. Its toasts are still emitted
 * through Observable.just, not Flowable. A change in one copy has to be made in all four to keep
 * them consistent.
 */
private fun <T> Flowable<Root<T>>.afterRequest(specifiedCodes: IntArray = intArrayOf()): Flowable<T> = this.map {
    val code: Int = it.code
    // Same specifiedCodes shortcut: listed non-200 codes fail immediately with no UI.
    if (specifiedCodes.contains(code) && code != 200) {
        throw ResponseError(it.code, it.message.toString())
    }
    if (code == 200) {
        //请求成功
        return@map it.data ?: run {
            // Same type-based default: the declared type decides which empty value replaces null
            // data.
            val resultType = it._typeParameter_
            //从resultType中得到原始类型
            val rawType: ClassInfo = when (resultType) {
                is Class<*> -> {
                    //如果rawType是Class，说明数据本身就不带泛型参数
                    ReflectUtil.getClassInfo(resultType)
                }
                is ParameterizedType -> {
                    //数据带有泛型参数，需要提取出来原始类型
                    val rawType = resultType.rawType
                    if (rawType is Class<*>)
                        ReflectUtil.getClassInfo(rawType)
                    else
                        throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
                }
                is GenericArrayType -> {
                    //说明最终返回数据的下一级别数据全是泛型
                    val componentType = resultType.genericComponentType
                    // Zero-length array returned straight from map, as in the Observable version.
                    return@map java.lang.reflect.Array.newInstance(componentType as Class<*>, 0) as T
                }
                else ->
                    throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
            }
            when {
                //支持空数据为VoidResult
                rawType.isOf(VoidResult::class.java) -> VoidResult() as T
                // List, Map and Set map to new ArrayList, HashMap and HashSet instances; anything
                // else falls to the ResponseError.
                rawType.isOf(List::class.java) -> arrayListOf<Any>() as T
                rawType.isOf(Map::class.java) -> hashMapOf<Any, Any>() as T
                rawType.isOf(Set::class.java) -> hashSetOf<Any>() as T
                else -> throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
            }
        }
    }
    when (code) {
        BusiConstant.ErrorCodes.SYSTEM_ERROR -> {
            //系统异常
            Observable.just("系统异常").compose(DefaultRxTransformer()).subscribe {
                try {
                    ToastUtils.show(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    reportCrash("弹出窗口出错", e)
                }
            }
        }
        BusiConstant.ErrorCodes.SESSION_PAST -> {
            //登录失效
            SessionUtils.deleteSession()
            // RongIM logout only when the connection is CONNECTED; the session is already deleted
            // either way.
            if (RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                RongCloudManager.logout()
            }
            //在主线程弹出登录框
            GlobalUtils.switchMain {
                showLoginDialogFragment()
            }
        }

        BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
            //不做提示
        }

        ResponseErrorCodes.ERROR_CODE_SEND_GIFT_LIMIT -> {
            try {
                val jsonObject: SuperviseMoneyInfo = JsonUtil.deserializeAsObject(it.message.toString(), SuperviseMoneyInfo::class.java)
                val richText = "<font color='#333333'>${jsonObject.context1}</font><font color='${jsonObject.rateColor}'>${jsonObject.rate}</font><font color='#333333'>${jsonObject.context2}</font>"
                val spanned = Html.fromHtml(richText)
                GlobalUtils.switchMain {
                    val act = CommonInit.instance.currentActivity as? BaseActivity
                    act?.run {
                        val _dialog = NewAlertDialog(this).setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                                .setPromptFirstText("温馨提示", 16f, R.color.black_333)
                        _dialog.setPromptSecondText(spanned ?: "", 14f, R.color.black_333)
                                .setPromptBtnRight(size = 16f, color = R.color.btn_color)
                                .showAlert()
                    }
                }
                // Reached only when deserialization succeeded; a SerializationException skips
                // this, leaving the JSON in the error.
                it.message = ""
            } catch (e: SerializationException) {
                e.printStackTrace()
            }

        }

        ResponseErrorCodes.ERROR_CODE_REAL_NAME -> {
            //实名认证
            GlobalUtils.showRealNameDialog()
            it.message = ""
        }

        ResponseErrorCodes.ERROR_CODE_PHONE_CHECK -> {
            //绑定手机
            GlobalUtils.showBindPhoneDialog(it.message.toString())
            // Cleared after the dialog has read the text, as in the Observable copy.
            it.message = ""
        }


        else -> Observable.just(it.message.toString()).compose(DefaultRxTransformer()).subscribe {
            try {
                ToastUtils.show(it)
            } catch (e: Exception) {
                e.printStackTrace()
                reportCrash("弹出窗口出错", e)
            }
        }

    }
    //抛出异常Consumer<Throwable>会收到，但是SuccessHandler不会执行
    throw ResponseError(it.code, it.message.toString())
}

/**
 * Single copy: a Single carries one Root, so either the mapped data or the ResponseError is its
 * only signal.
 */
private fun <T> Single<Root<T>>.afterRequest(specifiedCodes: IntArray = intArrayOf()): Single<T> = this.map {
    val code: Int = it.code
    // Listed codes fail at once without any toast or dialog.
    if (specifiedCodes.contains(code) && code != 200) {
        throw ResponseError(it.code, it.message.toString())
    }
    if (code == 200) {
        //请求成功
        return@map it.data ?: run {
            val resultType = it._typeParameter_
            //从resultType中得到原始类型
            val rawType: ClassInfo = when (resultType) {
                is Class<*> -> {
                    //如果rawType是Class，说明数据本身就不带泛型参数
                    ReflectUtil.getClassInfo(resultType)
                }
                is ParameterizedType -> {
                    //数据带有泛型参数，需要提取出来原始类型
                    val rawType = resultType.rawType
                    if (rawType is Class<*>)
                        ReflectUtil.getClassInfo(rawType)
                    else
                        throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
                }
                is GenericArrayType -> {
                    //说明最终返回数据的下一级别数据全是泛型
                    val componentType = resultType.genericComponentType
                    // Generic array type gives an empty array of its component type.
                    return@map java.lang.reflect.Array.newInstance(componentType as Class<*>, 0) as T
                }
                else ->
                    throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
            }
            when {
                //支持空数据为VoidResult
                rawType.isOf(VoidResult::class.java) -> VoidResult() as T
                // Order of isOf checks decides the default; the first match wins.
                rawType.isOf(List::class.java) -> arrayListOf<Any>() as T
                rawType.isOf(Map::class.java) -> hashMapOf<Any, Any>() as T
                rawType.isOf(Set::class.java) -> hashSetOf<Any>() as T
                else -> throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
            }
        }
    }
    when (code) {
        BusiConstant.ErrorCodes.SYSTEM_ERROR -> {
            //系统异常
            Observable.just("系统异常").compose(DefaultRxTransformer()).subscribe {
                try {
                    ToastUtils.show(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    reportCrash("弹出窗口出错", e)
                }
            }
        }
        BusiConstant.ErrorCodes.SESSION_PAST -> {
            //登录失效
            SessionUtils.deleteSession()
            // Logout happens only for a CONNECTED RongIM client; the login dialog is shown
            // regardless.
            if (RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                RongCloudManager.logout()
            }
            //在主线程弹出登录框
            GlobalUtils.switchMain {
                showLoginDialogFragment()
            }
        }

        BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
            //不做提示
        }

        ResponseErrorCodes.ERROR_CODE_SEND_GIFT_LIMIT -> {
            try {
                val jsonObject: SuperviseMoneyInfo = JsonUtil.deserializeAsObject(it.message.toString(), SuperviseMoneyInfo::class.java)
                val richText = "<font color='#333333'>${jsonObject.context1}</font><font color='${jsonObject.rateColor}'>${jsonObject.rate}</font><font color='#333333'>${jsonObject.context2}</font>"
                val spanned = Html.fromHtml(richText)
                GlobalUtils.switchMain {
                    val act = CommonInit.instance.currentActivity as? BaseActivity
                    act?.run {
                        val _dialog = NewAlertDialog(this).setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                                .setPromptFirstText("温馨提示", 16f, R.color.black_333)
                        _dialog.setPromptSecondText(spanned ?: "", 14f, R.color.black_333)
                                .setPromptBtnRight(size = 16f, color = R.color.btn_color)
                                .showAlert()
                    }
                }
                // Empty message in the final error once the gift-limit dialog is scheduled.
                it.message = ""
            } catch (e: SerializationException) {
                e.printStackTrace()
            }

        }

        ResponseErrorCodes.ERROR_CODE_REAL_NAME -> {
            //实名认证
            GlobalUtils.showRealNameDialog()
            it.message = ""
        }

        ResponseErrorCodes.ERROR_CODE_PHONE_CHECK -> {
            //绑定手机
            GlobalUtils.showBindPhoneDialog(it.message.toString())
            it.message = ""
        }


        else -> Observable.just(it.message.toString()).compose(DefaultRxTransformer()).subscribe {
            try {
                ToastUtils.show(it)
            } catch (e: Exception) {
                e.printStackTrace()
                reportCrash("弹出窗口出错", e)
            }
        }

    }
    //抛出异常Consumer<Throwable>会收到，但是SuccessHandler不会执行
    throw ResponseError(it.code, it.message.toString())
}

/**
 * Maybe copy: an empty Maybe completes without calling map, so no code check and no side effect
 * happens.
 */
private fun <T> Maybe<Root<T>>.afterRequest(specifiedCodes: IntArray = intArrayOf()): Maybe<T> = this.map {
    val code: Int = it.code
    // specifiedCodes shortcut, identical to the other three copies.
    if (specifiedCodes.contains(code) && code != 200) {
        throw ResponseError(it.code, it.message.toString())
    }
    if (code == 200) {
        //请求成功
        return@map it.data ?: run {
            val resultType = it._typeParameter_
            //从resultType中得到原始类型
            val rawType: ClassInfo = when (resultType) {
                is Class<*> -> {
                    //如果rawType是Class，说明数据本身就不带泛型参数
                    ReflectUtil.getClassInfo(resultType)
                }
                is ParameterizedType -> {
                    //数据带有泛型参数，需要提取出来原始类型
                    val rawType = resultType.rawType
                    if (rawType is Class<*>)
                        ReflectUtil.getClassInfo(rawType)
                    else
                        throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
                }
                is GenericArrayType -> {
                    //说明最终返回数据的下一级别数据全是泛型
                    val componentType = resultType.genericComponentType
                    // Empty array default for generic array types.
                    return@map java.lang.reflect.Array.newInstance(componentType as Class<*>, 0) as T
                }
                else ->
                    throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
            }
            when {
                //支持空数据为VoidResult
                rawType.isOf(VoidResult::class.java) -> VoidResult() as T
                rawType.isOf(List::class.java) -> arrayListOf<Any>() as T
                rawType.isOf(Map::class.java) -> hashMapOf<Any, Any>() as T
                rawType.isOf(Set::class.java) -> hashSetOf<Any>() as T
                else -> throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
            }
        }
    }
    when (code) {
        BusiConstant.ErrorCodes.SYSTEM_ERROR -> {
            //系统异常
            Observable.just("系统异常").compose(DefaultRxTransformer()).subscribe {
                try {
                    ToastUtils.show(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    reportCrash("弹出窗口出错", e)
                }
            }
        }
        BusiConstant.ErrorCodes.SESSION_PAST -> {
            //登录失效
            SessionUtils.deleteSession()
            if (RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                // Logout only while connected; session deletion has already happened.
                RongCloudManager.logout()
            }
            //在主线程弹出登录框
            GlobalUtils.switchMain {
                showLoginDialogFragment()
            }
        }

        BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
            //不做提示
        }

        ResponseErrorCodes.ERROR_CODE_SEND_GIFT_LIMIT -> {
            try {
                val jsonObject: SuperviseMoneyInfo = JsonUtil.deserializeAsObject(it.message.toString(), SuperviseMoneyInfo::class.java)
                val richText = "<font color='#333333'>${jsonObject.context1}</font><font color='${jsonObject.rateColor}'>${jsonObject.rate}</font><font color='#333333'>${jsonObject.context2}</font>"
                val spanned = Html.fromHtml(richText)
                GlobalUtils.switchMain {
                    val act = CommonInit.instance.currentActivity as? BaseActivity
                    act?.run {
                        val _dialog = NewAlertDialog(this).setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                                .setPromptFirstText("温馨提示", 16f, R.color.black_333)
                        _dialog.setPromptSecondText(spanned ?: "", 14f, R.color.black_333)
                                .setPromptBtnRight(size = 16f, color = R.color.btn_color)
                                .showAlert()
                    }
                }
                // Message cleared so the thrown error no longer holds the JSON.
                it.message = ""
            } catch (e: SerializationException) {
                e.printStackTrace()
            }

        }

        ResponseErrorCodes.ERROR_CODE_REAL_NAME -> {
            //实名认证
            GlobalUtils.showRealNameDialog()
            it.message = ""
        }

        ResponseErrorCodes.ERROR_CODE_PHONE_CHECK -> {
            //绑定手机
            GlobalUtils.showBindPhoneDialog(it.message.toString())
            it.message = ""
        }


        else -> Observable.just(it.message.toString()).compose(DefaultRxTransformer()).subscribe {
            try {
                ToastUtils.show(it)
            } catch (e: Exception) {
                e.printStackTrace()
                reportCrash("弹出窗口出错", e)
            }
        }
    }
    //抛出异常Consumer<Throwable>会收到，但是SuccessHandler不会执行
    throw ResponseError(it.code, it.message.toString())
}

/**
 * The success handler receives unwrapped data after RunOnMainSchedulerTransformer. The empty error
 * consumer swallows every error; it also stops RxJava from sending them to its global handler as
 * OnErrorNotImplementedException. afterRequest's toasts and dialogs still run on failure.
 */
fun <T> Observable<Root<T>>.success(successHandler: (T) -> Unit) {
    afterRequest().compose(RunOnMainSchedulerTransformer()).subscribe(Consumer { successHandler(it) }, Consumer {

    })
}

/**
 * Runs the request only for afterRequest's side effects: both the data and any error are
 * discarded, and the Disposable is not kept.
 */
fun <T> Observable<Root<T>>.whatEver() {
    afterRequest().compose(RunOnMainSchedulerTransformer()).subscribe(Consumer { }, Consumer {

    })
}

/**
 * The subscriber provides both its callbacks and the specifiedCodes that fail silently without a
 * toast or dialog.
 */
fun <T> Observable<Root<T>>.handleResponse(observableSubscriber: CancelableObservableSubscriber<T>) {
    afterRequest(observableSubscriber.specifiedCodes)
            .compose(RunOnMainSchedulerTransformer())
            .subscribe(observableSubscriber)
}

/**
 * Java-facing wrapper. The JvmName is required because the extension whatEver on Observable
 * compiles to a static method with this same JVM signature, and the two would clash.
 */
@JvmName("whatEverOf")
fun <T> whatEver(observable: Observable<Root<T>>) {
    // Delegates to the extension, so the behavior is identical.
    observable.whatEver()
}

/**
 * Same JVM-signature clash as whatEverOf; here the parameter named handler is the Observable
 * itself.
 */
@JvmName("handleResponseOf")
fun <T> handleResponse(handler: Observable<Root<T>>, subscriber: CancelableObservableSubscriber<T>) {
    handler.handleResponse(subscriber)
}

/**
 * Maybe version of handleResponse, with the same code filtering and scheduler transform.
 */
fun <T> Maybe<Root<T>>.handleResponse(observableSubscriber: CancelableObservableSubscriber<T>) {
    afterRequest(observableSubscriber.specifiedCodes)
            .compose(RunOnMainSchedulerTransformer())
            .subscribe(observableSubscriber)
}

/**
 * Single version; the subscriber gets one success or one error.
 */
fun <T> Single<Root<T>>.handleResponse(observableSubscriber: CancelableObservableSubscriber<T>) {
    afterRequest(observableSubscriber.specifiedCodes)
            .compose(RunOnMainSchedulerTransformer())
            .subscribe(observableSubscriber)
}

/**
 * Flowable version; each emitted Root is mapped separately.
 */
fun <T> Flowable<Root<T>>.handleResponse(observableSubscriber: CancelableObservableSubscriber<T>) {
    afterRequest(observableSubscriber.specifiedCodes)
            .compose(RunOnMainSchedulerTransformer())
            .subscribe(observableSubscriber)
}

/**
 * Like handleResponse but without RunOnMainSchedulerTransformer, so mapping and subscriber
 * callbacks run on whatever thread the upstream emits on.
 */
fun <T> Observable<Root<T>>.handleResponseByDefault(observableSubscriber: CancelableObservableSubscriber<T>) {
    afterRequest(observableSubscriber.specifiedCodes).subscribe(observableSubscriber)
}

/**
 * Maybe variant with no added scheduler transform.
 */
fun <T> Maybe<Root<T>>.handleResponseByDefault(observableSubscriber: CancelableObservableSubscriber<T>) {
    afterRequest(observableSubscriber.specifiedCodes).subscribe(observableSubscriber)
}

/**
 * Single variant with no added scheduler transform.
 */
fun <T> Single<Root<T>>.handleResponseByDefault(observableSubscriber: CancelableObservableSubscriber<T>) {
    afterRequest(observableSubscriber.specifiedCodes).subscribe(observableSubscriber)
}

/**
 * Flowable variant with no added scheduler transform.
 */
fun <T> Flowable<Root<T>>.handleResponseByDefault(observableSubscriber: CancelableObservableSubscriber<T>) {
    afterRequest(observableSubscriber.specifiedCodes).subscribe(observableSubscriber)
}

/**
 * Lambda-based form of handleResponse. The default errorHandler ignores errors, and the default
 * empty specifiedCodes lets every failure code trigger its side effect.
 */
fun <T> Observable<Root<T>>.handleWithResponse(
    successHandler: (T) -> Unit,
    errorHandler: (Throwable) -> Unit = {},
    specifiedCodes: IntArray = intArrayOf()
) {
    // Errors, including each ResponseError from afterRequest, reach errorHandler after the
    // main-scheduler transform.
    afterRequest(specifiedCodes).compose(RunOnMainSchedulerTransformer())
            .subscribe(Consumer { successHandler(it) }, Consumer { errorHandler(it) })
}

/**
 * Raw form: callers receive the whole Root and must inspect code themselves.
 */
fun <T> Observable<Root<T>>.handleWithRawResponse(
    successHandler: (Root<T>) -> Unit,
    errorHandler: (Throwable) -> Unit = { }
) {
    // Bypasses afterRequest: no code check, no default for null data, no toast or dialog, and no
    // scheduler change. successHandler receives every Root, including non-200 ones, and only
    // errors raised by the upstream itself reach errorHandler.
    subscribe(Consumer { successHandler(it) }, Consumer { errorHandler(it) })
}
