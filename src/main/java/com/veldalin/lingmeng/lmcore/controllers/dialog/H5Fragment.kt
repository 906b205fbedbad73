/*
 * Shows a web page in a dialog and turns actions raised by the page into app navigation. Callers
 * set mUrl and optionally mGravity on the instance, and may call setParams to store size and
 * close-icon id in the arguments. initViews copies those into fields, makes the web view
 * transparent and installs the action listener. onStart sizes the window from those fields, and
 * onResume loads mUrl. Only jumpToActivity and jumpToRecharge are handled; any other action is
 * ignored.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.ActionBean
import com.veldalin.lingmeng.common.widgets.BaseWebView
import com.veldalin.lingmeng.common.widgets.WebViewAdapter
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class H5Fragment : BaseDialogFragment() {

    companion object {
        fun newInstance() = H5Fragment()
    }

    /**
     * Taken from the host activity's ViewModel store only when the host is a PlayerActivity; it
     * stays null otherwise.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    /**
     * Kept outside the arguments, so it must be set on the instance before the dialog resumes.
     */
    var mUrl: String = ""

    /**
     * A value of 0 means no size was given; setWindowConfig then falls back to defaults.
     */
    private var mWidth: Float = 0f

    private var mHeight: Float = 0f

    //控制关闭按钮图标
    private var mCloseImage = 0

    /**
     * Applied only when a width or height was given, and reset to CENTER in onDestroy.
     */
    var mGravity: Int = Gravity.CENTER

    /**
     * Writes into the existing arguments bundle, creating one if absent, so other arguments are
     * kept. initViews reads these values back. A redId of 0 keeps the layout's close icon.
     */
    fun setParams(width: Float, height: Float, redId: Int) {
        val bundle = arguments ?: Bundle().also { arguments = it }
        bundle.putFloat(IntentParamKey.WIDTH.name, width)
        bundle.putFloat(IntentParamKey.HEIGHT.name, height)
        bundle.putInt(IntentParamKey.ID.name, redId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }


    override fun initViews() {
        // Missing keys read back as 0, the same as never calling setParams.
        mWidth = arguments?.getFloat(IntentParamKey.WIDTH.name) ?: 0f
        mHeight = arguments?.getFloat(IntentParamKey.HEIGHT.name) ?: 0f
        mCloseImage = arguments?.getInt(IntentParamKey.ID.name) ?: 0

        if (activity is PlayerActivity)
            mPlayerViewModel = ViewModelProviders.of(activity!!).get(PlayerViewModel::class.java)
        try {
            if (mCloseImage != 0) {
                requireView().findViewById<ImageView>(R.id.ivClose).setImageResource(mCloseImage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both calls make the web view transparent, so only the page content shows inside the
        // dialog.
        requireView().findViewById<BaseWebView>(R.id.webView).setBackgroundColor(0)
        requireView().findViewById<BaseWebView>(R.id.webView).background?.alpha = 0

        requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
            dismiss()
        }
        //处理H5发起的App动作
        requireView().findViewById<BaseWebView>(R.id.webView).setWebViewListener(object : WebViewAdapter() {
            override fun perFormAppAction(actionBean: ActionBean) {
                when (actionBean.action) {
                    "jumpToActivity" -> {
                        actionBean.param?.let {
                            if (!it.isEmpty()) {
                                // A missing, non-string or empty url only closes the dialog.
                                val code = it["url"] as? String
                                if (TextUtils.isEmpty(code)) {
                                    dismiss()
                                    return
                                }
                                // If the activity is gone, nothing opens and the dialog stays
                                // shown.
                                activity?.let {

                                    val intent = Intent(it, PushWebActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putString(BusiConstant.PUSH_URL, code)
                                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)

                                    intent.putExtras(bundle)
                                    it.startActivity(intent)
                                    dismiss()
                                }
                            }
                        }
                    }

                    "jumpToRecharge" -> {
                        activity?.let { act ->
                            val broadCast = actionBean.param?.get("isRefresh") as? String
                            Bundle().apply {
                                VeldaLinLibrary.getInstance().let {
                                    // Only the exact string "True" takes the refresh path. RELOAD
                                    // is set, and toBoolean ignores case, so the value is true.
                                    // recharge is then called with request code 10001. Any other
                                    // value sends the do-not-go-home flag instead, with no request
                                    // code.
                                    if (broadCast != null && broadCast == "True") {
                                        putBoolean(IntentParamKey.RELOAD.name, broadCast.toBoolean())
                                        it.recharge(act, this, 10001)
                                        dismiss()
                                        // Leaves perFormAppAction so the default recharge call
                                        // below does not also run.
                                        return
                                    }
                                    putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                                    it.recharge(act, this)
                                    dismiss()
                                }
                            }
                        }
                    }
                }
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Loads the page on every resume, not only the first one.
        loadUrl(mUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the default so a reused instance is centered unless the caller sets mGravity
        // again.
        mGravity = Gravity.CENTER
    }

    private fun loadUrl(url: String) {
        requireView().findViewById<BaseWebView>(R.id.webView).loadUrl(url)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_h5
    }

    override fun onStart() {
        super.onStart()
        setWindowConfig()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }


    /**
     * 窗口设置
     */
    private fun setWindowConfig() {
        // Relies on initViews having already copied mWidth and mHeight. With neither given, the
        // width is screen width minus 60 dp at a 315:400 ratio. For example, a 1080 px screen with
        // a 180 px margin gives 900 by 1142 px, since 900*400/315 = 1142.86 is truncated.
        if (mWidth == 0f && mHeight == 0f) {
            val width = (ScreenUtils.screenWidth - DensityUtils.dp2px(60)).toFloat()
            val height = (width * 400 / 315).toInt()
            setDialogParams(0, 0, width.toInt(), height)
        } else {
            dialog?.window?.let {
                it.attributes?.gravity = mGravity
                // Each side falls back to 315 or 400 dp when unset, so giving only a width still
                // yields a 400 dp height. Both sides are capped at the screen size.
                var width = DensityUtils.dp2px(315f)
                if (mWidth != 0f)
                    width = DensityUtils.dp2px(mWidth)

                var height = DensityUtils.dp2px(400f)
                if (mHeight != 0f)
                    height = DensityUtils.dp2px(mHeight)
                //宽高不超过屏幕尺寸
                setDialogParams(0, mGravity,
                    width.coerceAtMost(ScreenUtils.screenWidth),
                    height.coerceAtMost(ScreenUtils.screenHeight)
                )
            }
        }

    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

}
