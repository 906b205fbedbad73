package com.veldalin.lingmeng.common.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.init.CommonInit
import org.greenrobot.eventbus.EventBus

/**
 * Small jobs shared by many screens: empty views, the refresh colours, the clipboard, the login
 * check and the payment results.
 */
object MixedUtils {

    fun setSwipeRefreshStytle(refreshLayout: SwipeRefreshLayout, context: Context) {
        refreshLayout.setColorSchemeColors(GlobalUtils.formatColor("#FFD630"))
        refreshLayout.setProgressBackgroundColorSchemeColor(context.resources.getColor(android.R.color.white))
    }

    /**
     * The view a list shows when it has nothing: a picture over a line of text.
     */
    fun setEmptyView(context: Context, text: String, imgRes: Int = R.mipmap.empty_data): View =
        emptyView(context, null, text, imgRes, 0)

    /**
     * As above, made for [parent]; [marginTop] in px moves it down.
     */
    fun setEmptyView(context: Context, parent: ViewGroup, text: String, imgRes: Int = R.mipmap.empty_data, marginTop: Int = 0): View =
        emptyView(context, parent, text, imgRes, marginTop)

    private fun emptyView(context: Context, parent: ViewGroup?, text: String, imgRes: Int, marginTop: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.lm_common_view_empty, parent, false)
        view.findViewById<ImageView>(R.id.lm_common_iv_empty).setImageResource(imgRes)
        view.findViewById<TextView>(R.id.lm_common_tv_empty).text = text
        view.setPadding(view.paddingLeft, view.paddingTop + marginTop, view.paddingRight, view.paddingBottom)
        return view
    }

    fun copyToSharePlate(context: Context?, text: String, toast: String = "已复制") {
        val clipboard = (context ?: CommonInit.getInstance().getApp())
            .getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastUtils.show(toast)
    }

    /**
     * Runs [callback] and answers true for a logged-in user; otherwise opens the login dialog
     * and answers false.
     */
    fun showNotLoginPage(activity: Activity?, callback: () -> Unit = {}): Boolean {
        if (SessionUtils.getIsRegUser()) {
            callback()
            return true
        }
        showLoginDialogFragment()
        return false
    }

    /**
     * The statistics source of a follow page: FOLLOW, SEE, GUARD or MANAGER (others count as SEE).
     */
    fun getFromType(pageTitle: String): String = when (pageTitle) {
        "FOLLOW" -> "FollowTagFollow"
        "GUARD" -> "FollowTagGuard"
        "MANAGER" -> "FollowTagManager"
        else -> "FollowTagSee"
    }

    fun showAlertMessage(message: String?) {
        val activity = CommonInit.getInstance().getCurrentActivity() ?: return
        if (activity.isFinishing || message.isNullOrEmpty()) return
        NewAlertDialog(activity)
            .setPromptSecondText(message)
            .setPromptBtnRight("我知道了")
            .showAlert()
    }

    fun sendPaySuccessEvent() {
        EventBus.getDefault().post(PayResultEvent(BusiConstant.PayResult.ALIPAY_SUCCESS.name))
    }

    /**
     * What a screen does with each payment result; [finished] runs for every one.
     */
    class PayResultCallback(
        val finished: (() -> Unit)? = null,
        val success: (() -> Unit)? = null,
        val cancel: (() -> Unit)? = null,
        val fail: (() -> Unit)? = null,
        val repetition: (() -> Unit)? = null
    )

    fun parsePayResult(event: PayResultEvent, callback: PayResultCallback) {
        callback.finished?.invoke()
        when (event.payResult) {
            BusiConstant.PayResult.IS_PAY.name,
            BusiConstant.PayResult.WX_PAY_SUCCESS.name,
            BusiConstant.PayResult.ALIPAY_SUCCESS.name,
            BusiConstant.PayResult.YGX_PAY_SUCCESS.name -> callback.success?.invoke()
            BusiConstant.PayResult.WX_PAY_CANCEL.name,
            BusiConstant.PayResult.ALIPAY_CACEL.name -> callback.cancel?.invoke()
            BusiConstant.PayResult.WX_PAY_FAIL.name,
            BusiConstant.PayResult.ALIPAY_FAIL.name -> callback.fail?.invoke()
            BusiConstant.PayResult.ALIPAY_REPETITION.name -> callback.repetition?.invoke()
        }
    }
}
